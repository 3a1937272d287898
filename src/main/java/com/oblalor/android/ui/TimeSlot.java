/*
 * Holds an hour and minute and doubles as a Comparator that orders slots by hour, then minute;
 * equals and hashCode use the same two fields, matching compare's zero case.
 */
package com.oblalor.android.ui;

import java.util.Comparator;

public final class TimeSlot implements Comparator {
	public int hour;

	public int minute;

	@Override
	public final int compare(Object object, Object object1) {
		TimeSlot timeSlot1 = (TimeSlot) object;
		TimeSlot timeSlot2 = (TimeSlot) object1;
		if (timeSlot1.hour == timeSlot2.hour
				&& timeSlot1.minute == timeSlot2.minute)
			return 0;
		// e.g. 9:30 against 9:15 returns 1, and 9:15 against 10:00 returns -1.
		if (timeSlot1.hour > timeSlot2.hour
				|| (timeSlot1.hour == timeSlot2.hour && timeSlot1.minute > timeSlot2.minute))
			return 1;
		return -1;
	}

	public TimeSlot(int hour, int minute) {
		this.hour = hour;
		this.minute = minute;
	}

	@Override
	public final int hashCode() {
		// For 9:30 this gives (31+9)*31+30 = 1270.
		return (31 + hour) * 31 + minute;
	}

	@Override
	public final boolean equals(Object object) {
		if (object != null && getClass() == object.getClass()) {
			TimeSlot ts = (TimeSlot) object;
			return hour == ts.hour && minute == ts.minute;
		}
		return false;
	}
}
