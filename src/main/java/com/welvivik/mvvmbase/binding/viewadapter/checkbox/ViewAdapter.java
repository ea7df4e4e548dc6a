/*
 * A data-binding adapter for the onCheckedChangedCommand attribute. It forwards each checked-state
 * change of a CheckBox to a BindingCommand as a Boolean.
 */
package com.welvivik.mvvmbase.binding.viewadapter.checkbox;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.databinding.BindingAdapter;

import com.welvivik.mvvmbase.binding.command.BindingCommand;

public class ViewAdapter {

    @BindingAdapter(value = {"onCheckedChangedCommand"}, requireAll = false)
    public static void setCheckedChanged(CheckBox checkBox, final BindingCommand<Boolean> bindingCommand) {
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Calls the consumer form of the command; a command built from a no-argument
                // action ignores this call.
                bindingCommand.execute(isChecked);
            }
        });
    }
}
