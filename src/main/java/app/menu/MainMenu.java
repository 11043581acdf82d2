/*
 * The main screen: a top bar, a content area and a four-tab bottom bar. Selecting a tab creates
 * that tab's page the first time and keeps it, so later switches reuse the same instance and its
 * state. Item clicks from every page, and the settings button, pass through menuCallback to the
 * NavigateListener registered by the host. Non-premium users get a star counter and a shop button.
 * refreshStars compares the shown count with RewardCounter to announce new stars.
 */
package app.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.panels.DialogFactory;
import icons.IconButton;
import icons.IconSymbol;
import ratings.ui.ConfirmDialog;
import ratings.ui.SlideBanner;
import rewards.StarsRatingView;
import stars.RewardCounter;
import app.util.AppSettings;
import app.util.ColorUtils;
import app.util.DensityUtils;
import app.util.Strings;

public class MainMenu extends LinearLayout {

    private final Context context;
    private final Activity activity;

    /**
     * Starts at -1 so that the constructor's showPage(0) is not skipped by the equality check in
     * showPage.
     */
    private int selectedIndex;
    private NavigateListener navigateListener;
    /**
     * Shared by all four pages and the settings button. It reads navigateListener at click time,
     * so a listener set after construction still receives clicks.
     */
    private final BaseMenu.MenuItemListener menuCallback;

    private final TopBar topBar;
    private final RelativeLayout contentContainer;
    private final TabBar tabBar;
    /**
     * The four page fields stay null until their tab is first shown. They are then kept for reuse.
     */
    private ListsMenu listsView;
    private TestMenuView practiceView;
    private LearningPanel learningView;
    private StatsView statisticsView;

    public MainMenu(Activity activity) {
        super(activity.getApplicationContext());
        selectedIndex = -1;

        menuCallback = new BaseMenu.MenuItemListener() {
            @Override
            public void onMenuItemClick(int menuId) {
                if (MainMenu.this.navigateListener != null) {
                    MainMenu.this.navigateListener.onNavigate(menuId);
                }
            }
        };

        this.context = activity.getApplicationContext();
        this.activity = activity;

        this.setOrientation(VERTICAL);

        topBar = new TopBar(context);
        topBar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.addView(topBar);

        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // A weight of 1 lets the content area take whatever height the two bars leave.
        contentParams.weight = 1F;
        contentContainer = new RelativeLayout(context);
        contentContainer.setLayoutParams(contentParams);
        this.addView(contentContainer);

        LinearLayout.LayoutParams tabBarParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tabBar = new TabBar(context);
        tabBar.setLayoutParams(tabBarParams);
        tabBar.setTabListener(new TabListener() {
            @Override
            public void onTabClick(int idx) {
                MainMenu.this.onTabSelected(idx);
            }
        });
        this.addView(tabBar);
        this.showPage(0);
    }

    private void onTabSelected(int idx) {
        this.showPage(idx);
    }

    /**
     * Calling this with the current index does nothing. Otherwise it empties the container,
     * highlights the tab and attaches the page. An index outside 0 to 3 leaves the container
     * empty, dims every tab and keeps the old title.
     */
    public void showPage(int index) {
        if (selectedIndex != index) {
            selectedIndex = index;
            contentContainer.removeAllViews();
            tabBar.setSelectedTab(selectedIndex);

            switch (selectedIndex) {
                case 0:
                    if (listsView == null) {
                        listsView = new ListsMenu(context);
                        listsView.setOnMenuButtonClickListener(menuCallback);
                    }
                    contentContainer.addView(listsView);
                    topBar.setTitleText(Strings.get(context, "lists"));
                    break;
                case 1:
                    if (learningView == null) {
                        learningView = new LearningPanel(activity);
                        learningView.setOnMenuButtonClickListener(menuCallback);
                        // Only non-premium users get this listener. A reward earned in the
                        // learning grid then updates the top bar's star count and can show its
                        // banner.
                        if (!AppSettings.isPremium()) {
                            learningView.setOnStarsChangedListener(new StarsListener() {
                                @Override
                                public void onStarsChanged() {
                                    topBar.refreshStars();
                                }
                            });
                        }
                    }
                    contentContainer.addView(learningView);
                    topBar.setTitleText(Strings.get(context, "learning"));
                    break;
                case 2:
                    if (practiceView == null) {
                        practiceView = new TestMenuView(context);
                        practiceView.setOnMenuButtonClickListener(menuCallback);
                    }
                    contentContainer.addView(practiceView);
                    topBar.setTitleText(Strings.get(context, "practice"));
                    break;
                case 3:
                    if (statisticsView == null) {
                        statisticsView = new StatsView(context);
                        statisticsView.setOnMenuButtonClickListener(menuCallback);
                    }
                    contentContainer.addView(statisticsView);
                    topBar.setTitleText(Strings.get(context, "statistics"));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns false after switching back to the lists page. It returns true only when that page is
     * already showing, leaving the back press to the caller.
     */
    public boolean handleBack() {
        if (this.selectedIndex != 0) {
            this.showPage(0);
            return false;
        }
        return true;
    }

    public void refreshStars() {
        topBar.refreshStars();
    }

    public void setOnNavigateRequestListener(NavigateListener listener) {
        this.navigateListener = listener;
    }

    public interface NavigateListener {
        void onNavigate(int menuId);
    }

    public interface StarsListener {
        void onStarsChanged();
    }

    private static class TabBar extends LinearLayout {
        /**
         * Array positions are tab indices 0 to 3, in the same order as the pages in showPage.
         */
        private final IconButton[] tabs;
        private final int selectedColor;
        private final int idleColor;
        private TabListener listener;

        public TabBar(Context context) {
            super(context);
            int tabSize = DensityUtils.dpToPx(context, 61);
            this.selectedColor = AppSettings.getThemeColor();
            this.idleColor = ColorUtils.withAlpha(140, AppSettings.getFontColor());
            this.setOrientation(HORIZONTAL);
            // A weight sum of 4 with weight 1 per tab splits the width into equal quarters.
            this.setWeightSum(4f);
            this.setBackgroundColor(AppSettings.getBackColor());
            this.tabs = new IconButton[4];

            LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tabParams.weight = 1f;

            OnClickListener clickListener = new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag holds the tab's index, set in the loop below, and is passed straight
                    // to the listener.
                    if (view.getTag() != null && TabBar.this.listener != null) {
                        TabBar.this.listener.onTabClick((Integer) view.getTag());
                    }
                }
            };

            IconButton listButton = new IconButton(context);
            listButton.setSymbol(IconSymbol.ListBullet);
            listButton.setForeground(idleColor);
            tabs[0] = listButton;

            IconButton learnButton = new IconButton(context);
            learnButton.setSymbol(IconSymbol.GraduationCap);
            learnButton.setForeground(idleColor);
            tabs[1] = learnButton;

            IconButton practiceButton = new IconButton(context);
            practiceButton.setSymbol(IconSymbol.Rocket);
            practiceButton.setForeground(idleColor);
            tabs[2] = practiceButton;

            IconButton statsButton = new IconButton(context);
            statsButton.setSymbol(IconSymbol.ChartLine);
            statsButton.setForeground(idleColor);
            tabs[3] = statsButton;

            for (int i = 0; i < tabs.length; i++) {
                // A fully transparent background, so only pressed tabs show colour.
                tabs[i].setBackground(Color.argb(0, 0, 0, 0));
                tabs[i].setPressedBackground(ColorUtils.withAlpha(120, AppSettings.getThemeColor()));
                tabs[i].setPressedForeground(AppSettings.getBackColor());
                tabs[i].setLayoutParams(tabParams);
                tabs[i].setSize(tabSize);
                tabs[i].setTag(i);
                tabs[i].setOnClickListener(clickListener);
                this.addView(tabs[i]);
            }
        }

        /**
         * Colours only the matching tab; any index that matches none leaves every tab idle.
         */
        public void setSelectedTab(int index) {
            for (int i = 0; i < tabs.length; i++) {
                if (i == index) {
                    tabs[i].setForeground(selectedColor);
                } else {
                    tabs[i].setForeground(idleColor);
                }
            }
        }

        public void setTabListener(TabListener listener) {
            this.listener = listener;
        }
    }

    /**
     * Children go left to right: the shop or crown button, the star count for non-premium users, a
     * stretching spacer holding the centred title, then the settings button.
     */
    private class TopBar extends LinearLayout {
        private final TextView titleView;
        private StarsRatingView starsView;

        public TopBar(Context context) {
            super(context);
            this.setOrientation(HORIZONTAL);
            this.setBackgroundColor(AppSettings.getThemeColor());

            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            IconButton iconButton = new IconButton(context);
            iconButton.setSymbol(IconSymbol.Settings);
            iconButton.setForeground(Color.argb(255, 255, 255, 255));
            iconButton.setBackground(Color.argb(0, 0, 0, 0));
            iconButton.setPressedBackground(ColorUtils.lighten(AppSettings.getThemeColor(), 0.1f));
            iconButton.setLayoutParams(buttonParams);
            iconButton.setSize(DensityUtils.dpToPx(context, 45));
            iconButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The existing id comment covers it; the call goes through the same callback
                    // as page items.
                    menuCallback.onMenuItemClick(23); // SETTINGS
                }
            });
            if (!AppSettings.isPremium()) {
                IconButton marketButton = new IconButton(context);
                marketButton.setSymbol(IconSymbol.MarketBasket);
                marketButton.setForeground(Color.argb(255, 255, 255, 255));
                marketButton.setBackground(Color.argb(0, 0, 0, 0));
                marketButton.setPressedBackground(ColorUtils.lighten(AppSettings.getThemeColor(), 0.1f));
                marketButton.setLayoutParams(buttonParams);
                marketButton.setSize(DensityUtils.dpToPx(context, 45));
                marketButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Premium is checked again at click time. If it changed after the bar was
                        // built, a thank-you dialog is shown instead of the reward dialog.
                        if (!AppSettings.isPremium()) {
                            DialogFactory.create(activity, new DialogFactory.RewardListener() {
                                @Override
                                public void onReward(int coins) {
                                    RewardCounter.addStars(coins);
                                    // Star count and banner are refreshed straight after the
                                    // reward is added.
                                    TopBar.this.refreshStars();
                                }
                            }, true).show(MainMenu.this);
                            return;
                        }
                        ConfirmDialog.show(contentContainer, "Premium", "Thanks for using premium version.");
                    }
                });
                this.addView(marketButton);

                LinearLayout.LayoutParams starsParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                starsParams.gravity = Gravity.CENTER_VERTICAL;
                this.starsView = new StarsRatingView(context);
                this.starsView.setLayoutParams(starsParams);
                this.starsView.setStarsCount(RewardCounter.getStars());
                this.starsView.setMinimumWidth(DensityUtils.dpToPx(context, 50));
                addView(this.starsView);
            }
            else {
                IconButton diamondButton = new IconButton(context);
                diamondButton.setSymbol(IconSymbol.Crown);
                diamondButton.setForeground(Color.argb(255, 255, 223, 0));
                diamondButton.setBackground(Color.argb(0, 0, 0, 0));
                diamondButton.setPressedBackground(ColorUtils.lighten(AppSettings.getThemeColor(), 0.1f));
                diamondButton.setLayoutParams(buttonParams);
                diamondButton.setSize(DensityUtils.dpToPx(context, 45));
                diamondButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConfirmDialog.show(contentContainer, "Premium", Strings.get(context, "thanksPremium"));
                    }
                });
                this.addView(diamondButton);
            }

            LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // When the stars view exists, a 50dp right margin is added. It matches that view's
            // 50dp minimum width, balancing the extra width on the left so the title stays nearer
            // the middle.
            spacerParams.setMargins(0, 0, this.starsView != null ? DensityUtils.dpToPx(context, 50) : 0, 0);
            spacerParams.weight = 1f;
            RelativeLayout spacer = new RelativeLayout(context);
            spacer.setLayoutParams(spacerParams);
            RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            titleParams.setMargins(0, 0, 0, 0);
            this.titleView = new TextView(context);
            this.titleView.setLayoutParams(titleParams);
            this.titleView.setTextSize(19f);
            this.titleView.setTextColor(Color.argb(255, 255, 255, 255));
            this.titleView.setSingleLine(true);
            spacer.addView(this.titleView);
            addView(spacer);
            this.addView(iconButton);
        }

        /**
         * Does nothing for premium users or when no stars view was built. Otherwise it sets the
         * shown count to the counter's value. The banner appears only when the count rose: shown 3
         * and counter 8 gives a banner for 5, while an equal or lower value updates silently.
         */
        public void refreshStars() {
            if (this.starsView != null) {
                if (!AppSettings.isPremium()) {
                    int old = this.starsView.getStarsCount();
                    int gained = RewardCounter.getStars() - old;
                    this.starsView.setStarsCount(RewardCounter.getStars());
                    if (gained > 0) {
                        SlideBanner.showInternal(this, Strings.get(context, "congratu") + " " + String.format(Strings.get(context, "earnedStarsMes"), gained), IconSymbol.Like, 3500, 1);
                    }
                }
            }
        }

        public void setTitleText(String s) {
            this.titleView.setText(s);
        }
    }

    private interface TabListener {
        void onTabClick(int position);
    }
}
