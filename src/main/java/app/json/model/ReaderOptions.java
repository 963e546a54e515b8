/*
 * Plain mutable holder of reader display settings, with public fields and no behaviour; a fresh
 * instance has every flag false and the @NotNull references null until assigned.
 */
package app.json.model;

import app.serialization.SerialFormat;

import org.jetbrains.annotations.NotNull;

public final class ReaderOptions {
   public boolean showPages;
   public boolean showTitles;
   public boolean showFooters;
   public boolean compact;
   @NotNull
   public String title;
   public boolean darkMode;
   @NotNull
   public String author;
   @NotNull
   public Theme theme;
   public boolean animate;
   public boolean keepScreenOn;
   public boolean autoScroll;
   @NotNull
   public SerialFormat locale;
}
