// Stand-in for Cloth Config's field builders (toggle, int, double and string fields share this one).
package me.shedaniel.clothconfig2.api;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

/**
 * The default value and tooltip are stored but never passed to the built entry, so this stub has
 * no reset-to-default and no tooltip, both of which Cloth Config gives the entry.
 */
public class FieldBuilder<T extends Comparable<T>> {
    private final Component fieldName;
    private final T value;
    private final Function<String, T> parser;
    private final String invalidMessage;
    private T defaultValue;
    private T min;
    private T max;
    private Component[] tooltip = new Component[0];
    private Function<T, Optional<Component>> errorSupplier;
    private Consumer<T> saveConsumer;

    FieldBuilder(Component fieldName, T value, Function<String, T> parser, String invalidMessage) {
        this.fieldName = fieldName;
        this.value = value;
        this.parser = parser;
        this.invalidMessage = invalidMessage;
    }

    public FieldBuilder<T> setDefaultValue(T defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    public FieldBuilder<T> setMin(T min) {
        this.min = min;
        return this;
    }

    public FieldBuilder<T> setMax(T max) {
        this.max = max;
        return this;
    }

    public FieldBuilder<T> setTooltip(Component... tooltip) {
        this.tooltip = tooltip;
        return this;
    }

    public FieldBuilder<T> setErrorSupplier(Function<T, Optional<Component>> errorSupplier) {
        this.errorSupplier = errorSupplier;
        return this;
    }

    public FieldBuilder<T> setSaveConsumer(Consumer<T> saveConsumer) {
        this.saveConsumer = saveConsumer;
        return this;
    }

    public AbstractConfigListEntry<T> build() {
        return new AbstractConfigListEntry<>(fieldName, value, parser, invalidMessage, min, max, errorSupplier, saveConsumer);
    }
}
