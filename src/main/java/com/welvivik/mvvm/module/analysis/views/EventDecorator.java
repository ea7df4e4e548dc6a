/*
 * Marks chosen days in a MaterialCalendarView with a coloured dot: the calendar asks
 * shouldDecorate about each day, and decorate adds the dot to those in the set.
 */
package com.welvivik.mvvm.module.analysis.views;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.Collection;
import java.util.HashSet;

public class EventDecorator implements DayViewDecorator {

    private int color;
    private HashSet<CalendarDay> dates;

    public EventDecorator(int color, Collection<CalendarDay> dates) {
        this.color = color;
        // Copied into a HashSet, so lookups are fast and later changes to the caller's collection
        // have no effect.
        this.dates = new HashSet<>(dates);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        // A DotSpan with radius 5 in the given colour.
        view.addSpan(new DotSpan(5, color));
    }

}
