package com.alvavo.tapmc.valid;

import android.app.Activity;

import com.alvavo.tapmc.common.DialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks the rules added to it in order; the first that fails shows its message.
 */
public class InputChecker {
    private final Activity activity;
    private final List<NotNull> rules = new ArrayList<>();

    public InputChecker(Activity activity) {
        this.activity = activity;
    }

    public InputChecker addRule(NotNull rule) {
        rules.add(rule);
        return this;
    }

    public boolean conformRule() {
        for (NotNull rule : rules) {
            if (!rule.isValid()) {
                // a message looked up by a name that has no string comes as 0, and shows nothing
                if (rule.getMsgResId() != 0)
                    new DialogHelper(activity).create(rule.getMsgResId());
                return false;
            }
        }
        return true;
    }
}
