/*
 * Builds an analytics event from a fixed set of event names and optional properties, using the
 * nested Builder. toString gives the text that the tracker logs.
 */
package com.garnenex.lean.data.model;

import java.util.EnumMap;
import java.util.Map;

/**
 * One analytics event with its properties.
 */
public final class Analytic {
    private final Event event;
    /**
     * Keyed by the Property enum, so an event carries at most one value per property.
     */
    private final Map<Property, String> properties;

    private Analytic(Event event, Map<Property, String> properties) {
        this.event = event;
        this.properties = properties;
    }

    @Override
    public String toString() {
        // With no properties this prints "SCREEN_VIEWED". With SCREEN set to "home" it prints
        // "SCREEN_VIEWED {SCREEN=home}". If withEvent was never called, event is null and this
        // throws NullPointerException.
        return properties.isEmpty() ? event.name() : event.name() + " " + properties;
    }

    public enum Event {
        UPLOAD_ON_WIFI_ONLY_ENABLED, UPLOAD_ON_WIFI_ONLY_DISABLED,
        ALL_NOTIFICATIONS_ENABLED, ALL_NOTIFICATIONS_DISABLED,
        DIAGNOSTICS_ENABLED, DIAGNOSTICS_DISABLED,
        DEVICE_NICKNAME_UPDATED, PRIVACY_LINK_TAPPED, TERMS_LINK_TAPPED,
        UPDATE_DEVICE_NUMBER_TAPPED, IGNORED_ALERTS_RESET, GEEK_TOOL_OPENED,
        ALLOW_PHONE_ACCESS_TAPPED, PHONE_STATE_PERMISSION_TRIGGERED, PHONE_STATE_REQUEST_VIEWED,
        APPLICATION_SETTINGS_TAPPED, PHONE_STATE_DENIED_VIEWED, SCREEN_VIEWED
    }

    public enum Property {
        TOOL, SCREEN
    }

    public static final class Builder {
        private Event event;
        /**
         * EnumMap keeps keys in declaration order, so TOOL always prints before SCREEN.
         */
        private final Map<Property, String> properties = new EnumMap<>(Property.class);

        public Builder withEvent(Event event) {
            this.event = event;
            return this;
        }

        public Builder withProperty(Property property, String value) {
            // Setting the same property again replaces the earlier value.
            properties.put(property, value);
            return this;
        }

        public Analytic build() {
            // The builder's own map is passed, not a copy, so properties added to this builder
            // after build also appear in the built Analytic.
            return new Analytic(event, properties);
        }
    }
}
