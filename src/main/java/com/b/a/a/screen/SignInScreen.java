/*
 * Shows the daily sign-in panel and pays gold for consecutive sign-ins, keeping its state in the
 * SAVE_SIGN preferences. Those preferences hold SIGN_COUNTER, REWARD_SIGN (an index into
 * signRewards, or -1 when nothing is pending) and the DATE_YEAR, DATE_MONTH and DATE_DAY of the
 * last sign-in. startScreen sets the streak and pending reward from the missedDays given by the
 * creating screen. render draws one to three day tiles for the streak. Any touch in update pays
 * the reward when getDaysSinceLastSign is not negative, records today's date and returns to the
 * LevelSelectScreen.
 */
package com.b.a.a.screen;

import android.content.SharedPreferences;

import com.dalravik.DeviceConfig;
import com.dalravik.SoundManager;
import com.cyvafen.enemy.GameData;
import com.cyvafen.enemy.NumberRenderer;
import com.cyvafen.game.core.ui.TouchInput;
import com.fenvolio.alienshootj.MainActivity;
import com.icg.framework.GlTools;
import com.icg.framework.GraphicsGL;
import com.icg.framework.Image;

import java.util.Calendar;

public final class SignInScreen extends GameScreen
{
    private Image signBlockImage;
    private Image signDayNumImage;
    private Image signRewardNumImage;
    private Image dayImage;
    private Image[] dayRectImages;
    /**
     * One row per day tile: the x and y of its DayRect image, then the x and y of that day's label
     * from Day.png.
     */
    private int[][] dayRectPositions = { { 234, 307, 308, 305 }, { 327, 307, 424, 305 }, { 444, 307, 541, 305 } };
    /**
     * Streak shown on the panel; render treats 1 and 2 specially and draws all three tiles for any
     * other value.
     */
    private int signCounter;
    /**
     * Gold paid for streaks of one day, two days, and three or more days, filled in by the static
     * block.
     */
    private static int[] signRewards;
    
    // Days from d1 to d2, minus one, counting across year boundaries either way
    private static int daysBetween(final Calendar d1, final Calendar d2) {
        // In the same year, d1 on day 100 and d2 on day 102 give 102 - 101 = 1, and equal days
        // give -1.
        int n = d2.get(Calendar.DAY_OF_YEAR) - (d1.get(Calendar.DAY_OF_YEAR) + 1);
        System.out.println("d2.get(Calendar.DAY_OF_YEAR) = " + d2.get(Calendar.DAY_OF_YEAR) + " d1.get(Calendar.DAY_OF_YEAR) = " + d1.get(Calendar.DAY_OF_YEAR));
        final int y2 = d2.get(Calendar.YEAR);
        System.out.println("y2 = " + y2 + " y1 = " + d1.get(Calendar.YEAR));
        // When d1's year is earlier, the length of d1's year and of each later year before y2 is
        // added. For example, d1 on 31 December of a non-leap year (day 365) and d2 on 1 January
        // give 1 - 366 + 365 = 0, the same as consecutive days within one year.
        if (d1.get(Calendar.YEAR) < y2) {
            final Calendar clone = (Calendar)d1.clone();
            n += clone.getActualMaximum(Calendar.DAY_OF_YEAR);
            clone.add(Calendar.YEAR, 1);
            while (clone.get(Calendar.YEAR) != y2) {
                n += clone.getActualMaximum(Calendar.DAY_OF_YEAR);
                clone.add(Calendar.YEAR, 1);
            }
        }
        else if (d1.get(Calendar.YEAR) > y2) {
            // A saved date after today (the clock was set back) gives a negative count.
            final Calendar clone = (Calendar)d2.clone();
            // Subtracts the length of each year from y2 up to, but not including, d1's year.
            while (clone.get(Calendar.YEAR) != d1.get(Calendar.YEAR)) {
                n -= clone.getActualMaximum(Calendar.DAY_OF_YEAR);
                clone.add(Calendar.YEAR, 1);
            }
        }
        return n;
    }
    
    /**
     * Returns daysBetween the stored date and now: -1 when the stored date is today, 0 when it is
     * yesterday, and one more for each further day. With no stored date, the defaults build
     * yesterday's date, because day is DAY_OF_MONTH - 1 and a lenient Calendar rolls day 0 back
     * into the previous month. A first run therefore counts as 0.
     */
    public static int getDaysSinceLastSign() {
        final Calendar today = Calendar.getInstance();
        final SharedPreferences prefs = MainActivity.getPrefs("SAVE_SIGN");
        final int year = today.get(Calendar.YEAR);
        final int month = today.get(Calendar.MONTH);
        final int day = today.get(Calendar.DAY_OF_MONTH) - 1;
        System.out.println("现在日期 年 = " + year + " 月 = " + month + " 日 = " + day);
        System.out.println("上次签到日期Year = " + prefs.getInt("DATE_YEAR", year) + " Month = " + prefs.getInt("DATE_MONTH", month) + " Day = " + prefs.getInt("DATE_DAY", day));
        // d1 starts from the current time and set changes only its year, month and day;
        // daysBetween compares DAY_OF_YEAR, so the time of day does not matter.
        final Calendar d1 = Calendar.getInstance();
        d1.set(prefs.getInt("DATE_YEAR", year), prefs.getInt("DATE_MONTH", month), prefs.getInt("DATE_DAY", day));
        final int lastYear = d1.get(Calendar.YEAR);
        final int lastMonth = d1.get(Calendar.MONTH);
        final int lastDay = d1.get(Calendar.DAY_OF_MONTH);
        System.out.println("上次签到数据 年 = " + lastYear + " 月 = " + lastMonth + " 日 = " + lastDay);
        final int days = daysBetween(d1, today);
        System.out.println("tmp_n = " + days);
        return days;
    }
    
    /**
     * Vertical shift applied only to the block and the streak number.
     */
    int offsetY = 5;
    
    /**
     * Draws the panel, the streak number and the reward for the streak. A counter of 1 shows 1000
     * with one tile, 2 shows 3000 with two tiles, and any other value shows 5000 with all three.
     * Day.png is read as three rows, one label per tile.
     */
    @Override
    public final void render(final GraphicsGL g) {
        g.drawImage(this.signBlockImage, 400, this.offsetY + 240, 65552);
        NumberRenderer.drawNumber(g, this.signDayNumImage, false, this.signCounter, 10, 433, this.offsetY + 156, 65552);
        final int dayWidth = this.dayImage.getWidth();
        final int dayHeight = this.dayImage.getHeight() / 3;
        if (this.signCounter == 1) {
            NumberRenderer.drawNumber(g, this.signRewardNumImage, false, SignInScreen.signRewards[0], 10, 450, 230, 65537);
            g.drawImage(this.dayRectImages[0], this.dayRectPositions[0][0], this.dayRectPositions[0][1], 65537);
            g.drawRegion(this.dayImage, 0, 0, dayWidth, dayHeight, 0, this.dayRectPositions[0][2], this.dayRectPositions[0][3], 65552);
        }
        else if (this.signCounter == 2) {
            NumberRenderer.drawNumber(g, this.signRewardNumImage, false, SignInScreen.signRewards[1], 10, 450, 230, 65537);
            g.drawImage(this.dayRectImages[0], this.dayRectPositions[0][0], this.dayRectPositions[0][1], 65537);
            g.drawImage(this.dayRectImages[1], this.dayRectPositions[1][0], this.dayRectPositions[1][1], 65537);
            g.drawRegion(this.dayImage, 0, 0, dayWidth, dayHeight, 0, this.dayRectPositions[0][2], this.dayRectPositions[0][3], 65552);
            g.drawRegion(this.dayImage, 0, dayHeight, dayWidth, dayHeight, 0, this.dayRectPositions[1][2], this.dayRectPositions[1][3], 65552);
        }
        else {
            NumberRenderer.drawNumber(g, this.signRewardNumImage, false, SignInScreen.signRewards[2], 10, 450, 230, 65537);
            g.drawImage(this.dayRectImages[0], this.dayRectPositions[0][0], this.dayRectPositions[0][1], 65537);
            g.drawImage(this.dayRectImages[1], this.dayRectPositions[1][0], this.dayRectPositions[1][1], 65537);
            g.drawImage(this.dayRectImages[2], this.dayRectPositions[2][0], this.dayRectPositions[2][1], 65537);
            g.drawRegion(this.dayImage, 0, 0, dayWidth, dayHeight, 0, this.dayRectPositions[0][2], this.dayRectPositions[0][3], 65552);
            g.drawRegion(this.dayImage, 0, dayHeight, dayWidth, dayHeight, 0, this.dayRectPositions[1][2], this.dayRectPositions[1][3], 65552);
            g.drawRegion(this.dayImage, 0, dayHeight * 2, dayWidth, dayHeight, 0, this.dayRectPositions[2][2], this.dayRectPositions[2][3], 65552);
        }
    }
    
    /**
     * Gap passed in by the creating screen; startScreen uses it to keep or reset the streak.
     */
    private int missedDays;
    
    /**
     * The parent must be a LevelSelectScreen, because update casts parentScreen back to that type
     * to close this screen.
     */
    public SignInScreen(final LevelSelectScreen levelSelectScreen, final int missedDays) {
        this.dayRectImages = new Image[3];
        super.parentScreen = levelSelectScreen;
        this.missedDays = missedDays;
    }
    
    private int rewardIndex;
    
    /**
     * Runs the base start, then stores the pending reward as REWARD_SIGN. When missedDays is 0,
     * the saved SIGN_COUNTER (default 1) is kept: 1 or less maps to reward 0, 2 to reward 1, and 3
     * or more to reward 2. A positive value resets the streak to 1 and saves it. A negative value
     * leaves rewardIndex at -1 and signCounter as it was, so nothing is stored as pending.
     */
    @Override
    public final void startScreen() {
        super.startScreen();
        final SharedPreferences prefs = MainActivity.getPrefs("SAVE_SIGN");
        final SharedPreferences.Editor editor = prefs.edit();
        this.rewardIndex = -1;
        if (this.missedDays == 0) {
            this.signCounter = prefs.getInt("SIGN_COUNTER", 1);
            if (this.signCounter <= 1) {
                this.rewardIndex = 0;
            }
            else if (this.signCounter <= 2) {
                this.rewardIndex = 1;
            }
            else {
                this.rewardIndex = 2;
            }
        }
        else if (this.missedDays > 0) {
            this.signCounter = 1;
            editor.putInt("SIGN_COUNTER", this.signCounter);
            this.rewardIndex = 0;
        }
        System.out.println("连续登录天数 m_nSignCounter = " + this.signCounter);
        editor.putInt("REWARD_SIGN", this.rewardIndex);
        editor.commit();
    }
    
    /**
     * Loads the panel art; DayRect0.png to DayRect2.png fill the three slots of dayRectImages.
     */
    @Override
    public final void load() {
        this.signBlockImage = GlTools.createImage("ChooseLevel/Sign/SignBlock.png");
        this.signDayNumImage = GlTools.createImage("ChooseLevel/Sign/SignDayNum.png");
        this.signRewardNumImage = GlTools.createImage("ChooseLevel/Sign/SignRewardNum.png");
        this.dayImage = GlTools.createImage("ChooseLevel/Sign/Day.png");
        for (int i = 0; i < this.dayRectImages.length; ++i) {
            this.dayRectImages[i] = GlTools.createImage("ChooseLevel/Sign/DayRect" + String.valueOf(i) + ".png");
        }
    }
    
    /**
     * Destroys every image created by load, so it expects load to have completed.
     */
    @Override
    public final void unload() {
        System.out.println("清除签到");
        this.signBlockImage.destroy();
        this.signBlockImage = null;
        this.signDayNumImage.destroy();
        this.signDayNumImage = null;
        this.signRewardNumImage.destroy();
        this.signRewardNumImage = null;
        this.dayImage.destroy();
        this.dayImage = null;
        for (int i = 0; i < this.dayRectImages.length; ++i) {
            this.dayRectImages[i].destroy();
            this.dayRectImages[i] = null;
        }
        this.dayRectImages = null;
    }
    
    /**
     * Any touch down closes the screen. The reward and the date are written only when
     * getDaysSinceLastSign is at least 0, so reopening the panel on the day of a sign-in, which
     * gives -1, just closes it. REWARD_SIGN picks the gold amount and is then reset to -1, so a
     * pending reward is paid once.
     */
    @Override
    public final void update() {
        if (TouchInput.downX != -1 || TouchInput.downY != -1) {
            SoundManager.playSound("Sound/Btn.mp3");
            if (getDaysSinceLastSign() >= 0) {
                final Calendar today = Calendar.getInstance();
                // Setting DAY_OF_YEAR to its own value leaves the date as today, which is what
                // gets stored below.
                today.set(Calendar.DAY_OF_YEAR, today.get(Calendar.DAY_OF_YEAR));
                final SharedPreferences prefs = MainActivity.getPrefs("SAVE_SIGN");
                final SharedPreferences.Editor editor = prefs.edit();
                switch (prefs.getInt("REWARD_SIGN", -1)) {
                    case 0: {
                        GameData.gold += SignInScreen.signRewards[0];
                        break;
                    }
                    case 1: {
                        GameData.gold += SignInScreen.signRewards[1];
                        break;
                    }
                    case 2: {
                        GameData.gold += SignInScreen.signRewards[2];
                        break;
                    }
                }
                GameData.save();
                // The streak grows by one on each paid sign-in with no upper bound; startScreen
                // maps 3 and above to the top reward.
                final int signCounter = prefs.getInt("SIGN_COUNTER", 1) + 1;
                editor.putInt("SIGN_COUNTER", signCounter);
                // The month is stored as Calendar's 0-based value and the day as the real day of
                // month, the same form getDaysSinceLastSign reads back.
                editor.putInt("DATE_YEAR", today.get(Calendar.YEAR));
                editor.putInt("DATE_MONTH", today.get(Calendar.MONTH));
                editor.putInt("DATE_DAY", today.get(Calendar.DAY_OF_MONTH));
                editor.putInt("REWARD_SIGN", -1);
                editor.commit();
            }
            ((LevelSelectScreen)this.parentScreen).closeSubScreen();
            TouchInput.clearTouch();
        }
    }
    
    /**
     * Same routing as the base exitScreen: code 256 on the render thread with the GL view,
     * otherwise unload at once.
     */
    @Override
    public final void exitScreen() {
        if (DeviceConfig.useGlView) {
            MainActivity.getActiveView().runOnRenderThread(this, 256);
        }
        else {
            this.unload();
        }
    }
    
    @Override
    public final void onTouch() {
    }
    
    static {
        // Indexes 0, 1 and 2 match REWARD_SIGN values 0, 1 and 2.
        SignInScreen.signRewards = new int[] { 1000, 3000, 5000 };
    }
}
