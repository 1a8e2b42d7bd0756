// Stand-in for Cloth Config's list entry: one named value on the screen, set from text and checked.
package me.shedaniel.clothconfig2.api;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

/**
 * In Cloth Config this class is abstract and draws a widget. Here it is concrete and headless, and
 * it is edited only through setText.
 */
public class AbstractConfigListEntry<T extends Comparable<T>> {
    private final Component fieldName;
    private final Function<String, T> parser;
    private final String invalidMessage;
    private final T min;
    private final T max;
    private final Function<T, Optional<Component>> errorSupplier;
    private final Consumer<T> saveConsumer;
    private T value;
    // The text last typed when it could not be parsed; null while value holds it.
    private String invalidText;

    AbstractConfigListEntry(Component fieldName, T value, Function<String, T> parser, String invalidMessage, T min, T max, Function<T, Optional<Component>> errorSupplier, Consumer<T> saveConsumer) {
        this.fieldName = fieldName;
        this.value = value;
        this.parser = parser;
        this.invalidMessage = invalidMessage;
        this.min = min;
        this.max = max;
        this.errorSupplier = errorSupplier;
        this.saveConsumer = saveConsumer;
    }

    public Component getFieldName() {
        return fieldName;
    }

    public T getValue() {
        return value;
    }

    public String getText() {
        return invalidText != null ? invalidText : String.valueOf(value);
    }

    public void setText(String text) {
        try {
            value = parser.apply(text);
            invalidText = null;
        } catch (IllegalArgumentException e) {
            invalidText = text;
        }
    }

    public Optional<Component> getError() {
        if (invalidText != null) {
            return Optional.of(Component.literal(invalidMessage + ": '" + invalidText + "'"));
        }
        if (min != null && value.compareTo(min) < 0) {
            return Optional.of(Component.literal("Value too small, minimum is " + min));
        }
        if (max != null && value.compareTo(max) > 0) {
            return Optional.of(Component.literal("Value too large, maximum is " + max));
        }
        return errorSupplier != null ? errorSupplier.apply(value) : Optional.empty();
    }

    public void save() {
        if (saveConsumer != null) {
            saveConsumer.accept(value);
        }
    }
}
