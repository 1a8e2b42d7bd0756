// Stand-in for Cloth Config's built screen: headless, its entries are listed and set as text.
package me.shedaniel.clothconfig2.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ConfigScreen extends Screen {
    private final Screen parent;
    private final List<ConfigCategory> categories;
    private final Runnable savingRunnable;

    ConfigScreen(Component title, Screen parent, Collection<ConfigCategory> categories, Runnable savingRunnable) {
        super(title);
        this.parent = parent;
        this.categories = new ArrayList<>(categories);
        this.savingRunnable = savingRunnable;
    }

    /** One line per entry: "category | name = value", plus " (error: ...)" when in error. */
    public List<String> listEntries() {
        List<String> lines = new ArrayList<>();
        for (ConfigCategory category : categories) {
            for (AbstractConfigListEntry<?> entry : category.entries) {
                String line = category.name.getString() + " | " + entry.getFieldName().getString() + " = " + entry.getText();
                Optional<Component> error = entry.getError();
                lines.add(error.isPresent() ? line + " (error: " + error.get().getString() + ")" : line);
            }
        }
        return lines;
    }

    /** Sets the entry with this name from text; returns its error, if any. */
    public Optional<String> setEntry(String name, String text) {
        for (ConfigCategory category : categories) {
            for (AbstractConfigListEntry<?> entry : category.entries) {
                if (entry.getFieldName().getString().equals(name)) {
                    entry.setText(text);
                    return entry.getError().map(Component::getString);
                }
            }
        }
        throw new IllegalArgumentException("No entry named '" + name + "'");
    }

    public List<String> getErrors() {
        List<String> errors = new ArrayList<>();
        for (ConfigCategory category : categories) {
            for (AbstractConfigListEntry<?> entry : category.entries) {
                entry.getError().ifPresent(error -> errors.add(entry.getFieldName().getString() + ": " + error.getString()));
            }
        }
        return errors;
    }

    /**
     * Refused (false, nothing runs) while any entry is in error; otherwise runs every entry's
     * save consumer, then the saving runnable.
     */
    public boolean save() {
        if (!getErrors().isEmpty()) {
            return false;
        }
        for (ConfigCategory category : categories) {
            for (AbstractConfigListEntry<?> entry : category.entries) {
                entry.save();
            }
        }
        if (savingRunnable != null) {
            savingRunnable.run();
        }
        return true;
    }

    /** Leaves the screen without saving; returns the parent screen. */
    public Screen close() {
        return parent;
    }
}
