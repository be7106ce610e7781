/*
 * Wraps a list of selected strings in a single passable object.
 */
package com.prirevio.prototyze.ui.imagepicker.events;

import java.util.List;

public class IPickerEvent {

    public List<String> selected;

    public IPickerEvent(List<String> selected) {
        this.selected = selected;
    }
}
