/*
 * Builds a read-only panel of labelled rows: credits, mod details, and a short regular expression
 * primer with examples. buildWidgets adds rows from top to bottom, opening each group with
 * section() and placing each row at nextRowY() before addRow, so call order is display order. Each
 * primer row pairs a translated label with a pattern shown as written and a translated
 * description, all built through addRegexRow.
 */
package mnm.mods.tabbychat.gui.settings;

import mnm.mods.util.gui.config.SettingPanel;

import net.minecraft.class_2561;

/**
 * Credits, mod metadata, and an inline regex primer.
 */
public class GuiInfoScreen extends SettingPanel<Void> {

    /**
     * The panel edits nothing, so its value is null.
     */
    public GuiInfoScreen() {
        super(null);
    }

    @Override
    protected void buildWidgets() {
        // Every row uses the same theme row height.
        int rowH = TcTheme.ROW_H;

        section(class_2561.method_43471("tabbychat.info.section.credits"));
        // Each credit row takes its label, value and description from language keys; only the keys
        // differ among the three.
        TcInfoRow remaster = new TcInfoRow(x, nextRowY(), width, rowH,
                class_2561.method_43471("tabbychat.info.credits.remaster.label"),
                class_2561.method_43471("tabbychat.info.credits.remaster.value"));
        remaster.setDescription(class_2561.method_43471("tabbychat.info.credits.remaster.desc"));
        addRow(remaster);

        TcInfoRow tc2 = new TcInfoRow(x, nextRowY(), width, rowH,
                class_2561.method_43471("tabbychat.info.credits.tc2.label"),
                class_2561.method_43471("tabbychat.info.credits.tc2.value"));
        tc2.setDescription(class_2561.method_43471("tabbychat.info.credits.tc2.desc"));
        addRow(tc2);

        TcInfoRow tc1 = new TcInfoRow(x, nextRowY(), width, rowH,
                class_2561.method_43471("tabbychat.info.credits.tc1.label"),
                class_2561.method_43471("tabbychat.info.credits.tc1.value"));
        tc1.setDescription(class_2561.method_43471("tabbychat.info.credits.tc1.desc"));
        addRow(tc1);

        section(class_2561.method_43471("tabbychat.info.section.about"));
        // Unlike the labels, these values go through method_43470 with the text itself rather than
        // a language key.
        TcInfoRow modId = new TcInfoRow(x, nextRowY(), width, rowH,
                class_2561.method_43471("tabbychat.info.about.modid"),
                class_2561.method_43470("tabbychat"));
        addRow(modId);
        TcInfoRow version = new TcInfoRow(x, nextRowY(), width, rowH,
                class_2561.method_43471("tabbychat.info.about.version"),
                class_2561.method_43470("1.0.1"));
        addRow(version);
        TcInfoRow license = new TcInfoRow(x, nextRowY(), width, rowH,
                class_2561.method_43471("tabbychat.info.about.license"),
                class_2561.method_43470("Apache-2.0"));
        license.setDescription(class_2561.method_43471("tabbychat.info.about.license.desc"));
        addRow(license);
        TcInfoRow desc = new TcInfoRow(x, nextRowY(), width, rowH,
                class_2561.method_43471("tabbychat.info.about.description.label"),
                class_2561.method_43471("tabbychat.info.about.description.value"));
        addRow(desc);

        // -------- regex primer --------
        section(class_2561.method_43471("tabbychat.info.section.regex"));
        // The intro row has an empty value and carries its text in the description.
        TcInfoRow intro = new TcInfoRow(x, nextRowY(), width, rowH,
                class_2561.method_43471("tabbychat.info.regex.intro.label"),
                class_2561.method_43470(""));
        intro.setDescription(class_2561.method_43471("tabbychat.info.regex.intro.desc"));
        addRow(intro);

        // Patterns are Java string literals, so "\\d" displays as \d and "\\[INFO\\]" as \[INFO\].
        addRegexRow(rowH, "literal", "hello", "tabbychat.info.regex.literal.desc");
        addRegexRow(rowH, "dot", ".", "tabbychat.info.regex.dot.desc");
        addRegexRow(rowH, "dotstar", ".*", "tabbychat.info.regex.dotstar.desc");
        addRegexRow(rowH, "plus", ".+", "tabbychat.info.regex.plus.desc");
        addRegexRow(rowH, "caret", "^", "tabbychat.info.regex.caret.desc");
        addRegexRow(rowH, "dollar", "$", "tabbychat.info.regex.dollar.desc");
        addRegexRow(rowH, "charclass", "[abc]", "tabbychat.info.regex.charclass.desc");
        addRegexRow(rowH, "range", "[a-z]", "tabbychat.info.regex.range.desc");
        addRegexRow(rowH, "digit", "\\d", "tabbychat.info.regex.digit.desc");
        addRegexRow(rowH, "word", "\\w", "tabbychat.info.regex.word.desc");
        addRegexRow(rowH, "alternation", "foo|bar", "tabbychat.info.regex.alternation.desc");
        addRegexRow(rowH, "group", "(foo|bar)", "tabbychat.info.regex.group.desc");
        addRegexRow(rowH, "escape", "\\[INFO\\]", "tabbychat.info.regex.escape.desc");
        addRegexRow(rowH, "ignorecase", "(?i)hello", "tabbychat.info.regex.ignorecase.desc");

        section(class_2561.method_43471("tabbychat.info.section.regex.examples"));
        // Example keys keep their dot, so "ex.player" gives the label key
        // tabbychat.info.regex.ex.player.label.
        addRegexRow(rowH, "ex.player", "^<Steve>", "tabbychat.info.regex.ex.player.desc");
        addRegexRow(rowH, "ex.death", ".*(died|fell)", "tabbychat.info.regex.ex.death.desc");
        addRegexRow(rowH, "ex.whisper", "^(?i)from ", "tabbychat.info.regex.ex.whisper.desc");
        addRegexRow(rowH, "ex.server", "^\\[SERVER\\]", "tabbychat.info.regex.ex.server.desc");
    }

    /**
     * The label key is built from key, the pattern is shown unchanged as the value, and descKey is
     * used whole rather than built from key, so label and description stay paired only through the
     * strings each caller passes.
     */
    private void addRegexRow(int rowH, String key, String pattern, String descKey) {
        TcInfoRow row = new TcInfoRow(x, nextRowY(), width, rowH,
                class_2561.method_43471("tabbychat.info.regex." + key + ".label"),
                class_2561.method_43470(pattern));
        row.setDescription(class_2561.method_43471(descKey));
        addRow(row);
    }
}
