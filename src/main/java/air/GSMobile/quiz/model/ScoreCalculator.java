/*
 * Keeps a running total score, stored as its decimal string in totalScoreEncrypted. setScore
 * replaces the total and notifies Observable observers with the new int boxed as an Integer.
 * getTotalScore parses the string back.
 */
package air.GSMobile.quiz.model;

import android.text.TextUtils;

import com.basekit.core.util.log.LogUtil;
import com.elrara.libs.common.SolidifySerializable;

import java.util.Observable;

public class ScoreCalculator extends Observable implements SolidifySerializable {
    private static final long serialVersionUID = 1L;
    private String totalScoreEncrypted = "";

    /**
     * Function for identity transform
     */
    public static float identity(float i) {
        return i;
    }

    public void setScore(int score) {
        totalScoreEncrypted = String.valueOf(score);
        LogUtil.debug("ScoreCalculator", String.format("addScore: totalScoreEncrypted:%s", totalScoreEncrypted));
        // Observable delivers notifications only after setChanged, so removing this line would
        // stop notifyObservers from reaching anyone.
        setChanged();
        notifyObservers(score);
    }

    private int decryptTotalScore() {
        int totalScore = 0;
        // An empty string gives 0, and so does an unparsable one, because the exception is
        // swallowed. For example, "250" gives 250.
        if (!TextUtils.isEmpty(totalScoreEncrypted)) {
            try {
                totalScore = Integer.parseInt(totalScoreEncrypted);
            } catch (NumberFormatException ignored) {}
        }
        return totalScore;
    }

    public int getTotalScore() {
        return decryptTotalScore();
    }
}
