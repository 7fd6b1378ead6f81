package net.veldazo.mindset.network.http;

import java.util.List;

/**
 * DTO (Data Transfer Object) für Metadaten einer Workshop-Addon-Eintragung.
 */
public class AddonDto {
    /**
     * This is a plain mutable holder with no validation. Any field, including meta and storage, is
     * null when not filled in.
     */
    public String id;
    public Meta meta;
    public Storage storage;
    public String status;

    /**
     * Beschreibt allgemeine Informationen und Metadaten eines Addons.
     */
    public static class Meta {
        public String name;
        public String description;
        public String author;
        public String icon;
        public List<String> screenshots;
        public String uploadedAt;
        public String version;
        public String targetMinecraftVersion;
    }

    /**
     * Enthält alle technischen Details zur physischen Auslieferung der Datei.
     */
    public static class Storage {
        public String jarUrl;
        public String jarFileName;
        /**
         * A long, so sizes past 2 GiB fit. It is 0 when unset.
         */
        public long fileSize;
    }
}
