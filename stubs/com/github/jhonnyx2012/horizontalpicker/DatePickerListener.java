// Stand-in for com.github.jhonnyx2012:horizontal-picker (not served by any registry here): the
// callback HorizontalPicker calls when the user taps a day.
package com.github.jhonnyx2012.horizontalpicker;

import org.joda.time.DateTime;

public interface DatePickerListener {
    /** Called with the tapped day at the start of that day, in the default time zone. */
    void onDateSelected(DateTime dateSelected);
}
