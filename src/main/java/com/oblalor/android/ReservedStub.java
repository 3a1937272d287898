/*
 * Declares an empty final class that has no members.
 */
package com.oblalor.android;

public final class ReservedStub {
}
