package com.oblalor.android.template.data;

/**
 * Marks a reader of the template XML.
 */
public interface XmlTemplateAttrs {
}
