/*
 * Holds the asset path FontAdapter uses for a font's typeface and label.
 */
package zendato;

public class FontItem {
    String path;

    public FontItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return this.path;
    }
}
