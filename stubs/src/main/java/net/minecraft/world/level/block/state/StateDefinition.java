// Stand-in for the game's state definition: every combination of an owner's
// property values, one state object each.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.state.properties.Property;

public final class StateDefinition<O, S extends StateDefinition.StateHolder<O, S>> {
    private final Map<String, Property<?>> properties;
    private final Map<Map<Property<?>, Comparable<?>>, S> states = new HashMap<>();
    private final List<S> possibleStates = new ArrayList<>();

    private StateDefinition(O owner, Map<String, Property<?>> properties, Factory<O, S> factory) {
        this.properties = properties;
        List<Map<Property<?>, Comparable<?>>> combinations = new ArrayList<>();
        combinations.add(new LinkedHashMap<>());
        for (Property<?> property : properties.values()) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> combination : combinations) {
                for (Comparable<?> value : property.getPossibleValues()) {
                    Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>(combination);
                    values.put(property, value);
                    next.add(values);
                }
            }
            combinations = next;
        }
        for (Map<Property<?>, Comparable<?>> values : combinations) {
            S state = factory.create(owner, values, this);
            states.put(values, state);
            possibleStates.add(state);
        }
    }

    public S any() {
        return possibleStates.get(0);
    }

    public Property<?> getProperty(String name) {
        return properties.get(name);
    }

    public interface Factory<O, S extends StateHolder<O, S>> {
        S create(O owner, Map<Property<?>, Comparable<?>> values, StateDefinition<O, S> definition);
    }

    public static final class Builder<O, S extends StateHolder<O, S>> {
        private final O owner;
        /**
         * Properties are kept in the order they were added, while the game sorts them by name, so
         * state order and printed state text can differ.
         */
        private final Map<String, Property<?>> properties = new LinkedHashMap<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        public Builder<O, S> add(Property<?>... added) {
            for (Property<?> property : added) {
                // A second property with the same name silently replaces the first here, while the
                // game's builder rejects duplicate names.
                properties.put(property.getName(), property);
            }
            return this;
        }

        public StateDefinition<O, S> create(Factory<O, S> factory) {
            return new StateDefinition<>(owner, properties, factory);
        }
    }

    /** A state: its owner and one value per property. */
    public abstract static class StateHolder<O, S extends StateHolder<O, S>> {
        protected final O owner;
        private final Map<Property<?>, Comparable<?>> values;
        private final StateDefinition<O, S> definition;

        protected StateHolder(O owner, Map<Property<?>, Comparable<?>> values, StateDefinition<O, S> definition) {
            this.owner = owner;
            this.values = values;
            this.definition = definition;
        }

        public boolean hasProperty(Property<?> property) {
            return values.containsKey(property);
        }

        @SuppressWarnings("unchecked")
        public <T extends Comparable<T>> T getValue(Property<T> property) {
            if (!hasProperty(property)) {
                throw new IllegalArgumentException("Cannot get property " + property.getName() + " as it does not exist in " + owner);
            }
            return (T) values.get(property);
        }

        /** The state with one value changed; this same instance when the value is unchanged. */
        @SuppressWarnings("unchecked")
        public <T extends Comparable<T>, V extends T> S setValue(Property<T> property, V value) {
            if (!hasProperty(property)) {
                throw new IllegalArgumentException("Cannot set property " + property.getName() + " as it does not exist in " + owner);
            }
            if (values.get(property).equals(value)) {
                return (S) this;
            }
            Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
            changed.put(property, value);
            S state = definition.states.get(changed);
            if (state == null) {
                throw new IllegalArgumentException("Cannot set property " + property.getName() + " to " + value + " on " + owner);
            }
            return state;
        }

        @Override
        public String toString() {
            if (values.isEmpty()) {
                return String.valueOf(owner);
            }
            StringBuilder text = new StringBuilder(String.valueOf(owner)).append('[');
            values.forEach((property, value) -> text.append(property.getName()).append('=').append(value).append(','));
            text.setLength(text.length() - 1);
            return text.append(']').toString();
        }
    }
}
