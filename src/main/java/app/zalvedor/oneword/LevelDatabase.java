package app.zalvedor.oneword;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the levels of a level package from the asset levels/{package}.txt, one level a line in
 * play order: id|category|firstWord|secondWord|answer, the answer's letters joined by "_".
 */
public class LevelDatabase {

    private final Context context;
    private BufferedReader reader;

    public LevelDatabase(Context context) {
        this.context = context;
    }

    /**
     * Throws when the package has no asset, and reader keeps its earlier value, null on a fresh
     * instance.
     */
    public void open(int levelPackage) throws IOException {
        reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open("levels/" + levelPackage + ".txt"), StandardCharsets.UTF_8));
    }

    /** The levels of the opened package; none when it could not be opened. */
    public List<Level> getLevels() {
        List<Level> levels = new ArrayList<Level>();
        // A read error ends the list early. Levels read before it are kept.
        try {
            // A null reader ends the loop at once. The stream is consumed, so a second call
            // returns none.
            for (String line = reader == null ? null : reader.readLine(); line != null; line = reader.readLine()) {
                // split takes a regex, so the pipe is escaped. A line with fewer than five fields
                // throws an unchecked exception, which is not caught here.
                String[] fields = line.split("\\|");
                Level level = new Level();
                level.id = Integer.parseInt(fields[0]);
                level.category = fields[1];
                level.firstWord = fields[2];
                level.secondWord = fields[3];
                level.answer = fields[4];
                // For example, R_A_I_N_B_O_W gives 7 letters and the answerKey RAINBOW.
                level.letterCount = level.answer.split("_").length;
                level.answerKey = level.answer.replace("_", "");
                levels.add(level);
            }
        } catch (IOException e) {
        }
        return levels;
    }

    public void close() {
        try {
            if (reader != null) {
                reader.close();
            }
        } catch (IOException e) {
        }
    }
}
