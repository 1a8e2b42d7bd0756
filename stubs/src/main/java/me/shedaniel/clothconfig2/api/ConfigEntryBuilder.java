// Stand-in for Cloth Config's ConfigEntryBuilder: starts the field builders.
package me.shedaniel.clothconfig2.api;

import net.minecraft.network.chat.Component;

/**
 * Gives one text-parsing FieldBuilder for all four field kinds, where Cloth Config returns a
 * separate builder type for each.
 */
public class ConfigEntryBuilder {
    ConfigEntryBuilder() {
    }

    public FieldBuilder<Boolean> startBooleanToggle(Component fieldName, boolean value) {
        return new FieldBuilder<>(fieldName, value, text -> {
            if (!text.equals("true") && !text.equals("false")) {
                throw new IllegalArgumentException(text);
            }
            return Boolean.parseBoolean(text);
        }, "Not true or false");
    }

    public FieldBuilder<Integer> startIntField(Component fieldName, int value) {
        return new FieldBuilder<>(fieldName, value, Integer::parseInt, "Not a valid number");
    }

    public FieldBuilder<Double> startDoubleField(Component fieldName, double value) {
        return new FieldBuilder<>(fieldName, value, Double::parseDouble, "Not a valid number");
    }

    public FieldBuilder<String> startStrField(Component fieldName, String value) {
        return new FieldBuilder<>(fieldName, value, text -> text, "Not a valid text");
    }
}
