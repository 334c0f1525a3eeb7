package com.fennenex.nfl;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class RankingTest {

    @Test
    public void exploreRanking() {
        AppRunner app = FranchiseTest.start();
        try {
            app.tap("ranking_button_iv_background");
            System.out.println("R1 " + app.topFragment() + " " + app.texts());
            app.tap("ranking_fragment_bt_rewards");
            System.out.println("R2 " + app.topFragment() + " " + app.texts());
            FranchiseTest.dump(app.activity().getWindow().getDecorView(), "");
        } finally {
            app.close();
        }
    }

    @Test
    public void exploreDaily() {
        AppRunner app = FranchiseTest.start();
        try {
            app.tap("home_daily_contest");
            System.out.println("D1 " + app.topFragment() + " " + app.texts());
            app.tap("item_daily_contest_event_tv_ver");
            System.out.println("D2 " + app.topFragment() + " " + app.texts());
            app.tap("daily_contest_detalle_recoger_back");
            System.out.println("D3 " + app.topFragment() + " " + app.texts());
            FranchiseTest.dump(app.activity().getWindow().getDecorView(), "");
        } finally {
            app.close();
        }
    }
}
