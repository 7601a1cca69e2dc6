/*
 * Collects text in append order in one StringBuilder that each call changes and returns, so calls
 * chain; toString gives the joined text.
 */
package app.base.common.text;

/**
 * Joins text in the order it is appended: {@code TextBuilder.start("a").append(1.5).toString()}
 * gives "a1.5".
 */
public class TextBuilder {
    private final StringBuilder builder;

    private TextBuilder(String first) {
        builder = new StringBuilder(first);
    }

    public static TextBuilder start(String first) {
        return new TextBuilder(first);
    }

    public TextBuilder append(String text) {
        builder.append(text);
        return this;
    }

    /**
     * A double is written as Java prints it, so 12.5 adds "12.5" and 12.0 adds "12.0".
     */
    public TextBuilder append(double value) {
        builder.append(value);
        return this;
    }

    @Override
    public String toString() {
        return builder.toString();
    }
}
