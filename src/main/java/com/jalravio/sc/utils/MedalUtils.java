/*
 * Maps a user's membership level to drawables, colour resources and display strings for the user
 * center, and picks a random face image for a result type. The image setters check levels 1
 * through 6 one by one and give every level of 7 or more the top asset, so a level of 0 or below
 * leaves the view unchanged. getExperienceString and getExperienceLog read level, experience and
 * level_max from an AccountBean and treat any level above 6 as the top level. The two face lists
 * are built into static fields on first use and shared by all later calls.
 */
package com.jalravio.sc.utils;

import android.view.View;
import android.widget.ImageView;

import com.jalravio.sc.R;
import com.fenvolin.model.AccountBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MedalUtils {
    /**
     * Face resource ids for playtype 0, filled on the first such call to getFaceByType.
     */
    private static List<Integer> mWinFace;
    /**
     * Face resource ids for every other playtype, filled the same way.
     */
    private static List<Integer> mLossFace;

    /**
     * Level 9 falls into the >= 7 branch and shows img_level_up_7, while level 0 or a negative
     * level matches no branch and keeps whatever image the view already had.
     */
    public static void setUserCenterLevelMedal(int level, ImageView userCenterLevelIconIv) {
        if (level == 1) {
            userCenterLevelIconIv.setImageResource(R.mipmap.img_level_up_1);
        } else if (level == 2) {
            userCenterLevelIconIv.setImageResource(R.mipmap.img_level_up_2);
        } else if (level == 3) {
            userCenterLevelIconIv.setImageResource(R.mipmap.img_level_up_3);
        } else if (level == 4) {
            userCenterLevelIconIv.setImageResource(R.mipmap.img_level_up_4);
        } else if (level == 5) {
            userCenterLevelIconIv.setImageResource(R.mipmap.img_level_up_5);
        } else if (level == 6) {
            userCenterLevelIconIv.setImageResource(R.mipmap.img_level_up_6);
        } else if (level >= 7) {
            userCenterLevelIconIv.setImageResource(R.mipmap.img_level_up_7);
        }
    }

    /**
     * Uses the same level ranges as setUserCenterLevelMedal, drawing from the tag images instead.
     */
    public static void setUserCenterLevelTag(int level, ImageView userCenterLevelIconIv) {
        if (level == 1) {
            userCenterLevelIconIv.setImageResource(R.mipmap.img_level_tag_1);
        } else if (level == 2) {
            userCenterLevelIconIv.setImageResource(R.mipmap.img_level_tag_2);
        } else if (level == 3) {
            userCenterLevelIconIv.setImageResource(R.mipmap.img_level_tag_3);
        } else if (level == 4) {
            userCenterLevelIconIv.setImageResource(R.mipmap.img_level_tag_4);
        } else if (level == 5) {
            userCenterLevelIconIv.setImageResource(R.mipmap.img_level_tag_5);
        } else if (level == 6) {
            userCenterLevelIconIv.setImageResource(R.mipmap.img_level_tag_6);
        } else if (level >= 7) {
            userCenterLevelIconIv.setImageResource(R.mipmap.img_level_tag_7);
        }
    }

    /**
     * Sets the background rather than the image, so it accepts any View, and a level below 1 keeps
     * the old background.
     */
    public static void setUserCenterLevelMedalBackGround(int level, View view) {
        if (level == 1) {
            view.setBackgroundResource(R.mipmap.img_level_bg_1);
        } else if (level == 2) {
            view.setBackgroundResource(R.mipmap.img_level_bg_2);
        } else if (level == 3) {
            view.setBackgroundResource(R.mipmap.img_level_bg_3);
        } else if (level == 4) {
            view.setBackgroundResource(R.mipmap.img_level_bg_4);
        } else if (level == 5) {
            view.setBackgroundResource(R.mipmap.img_level_bg_5);
        } else if (level == 6) {
            view.setBackgroundResource(R.mipmap.img_level_bg_6);
        } else if (level >= 7) {
            view.setBackgroundResource(R.mipmap.img_level_bg_7);
        }
    }

    /**
     * Same ranges again, with the card images numbered 01 to 07.
     */
    public static void setUserCenterLevelCard(int level, ImageView imageView) {
        if (level == 1) {
            imageView.setImageResource(R.mipmap.img_user_level_card_01);
        } else if (level == 2) {
            imageView.setImageResource(R.mipmap.img_user_level_card_02);
        } else if (level == 3) {
            imageView.setImageResource(R.mipmap.img_user_level_card_03);
        } else if (level == 4) {
            imageView.setImageResource(R.mipmap.img_user_level_card_04);
        } else if (level == 5) {
            imageView.setImageResource(R.mipmap.img_user_level_card_05);
        } else if (level == 6) {
            imageView.setImageResource(R.mipmap.img_user_level_card_06);
        } else if (level >= 7) {
            imageView.setImageResource(R.mipmap.img_user_level_card_07);
        }
    }

    /**
     * Same ranges, for the name icons; levels below 1 set nothing.
     */
    public static void setUserImageName(int level, ImageView imageView) {
        if (level == 1) {
            imageView.setImageResource(R.mipmap.icon_vip_name_01);
        } else if (level == 2) {
            imageView.setImageResource(R.mipmap.icon_vip_name_02);
        } else if (level == 3) {
            imageView.setImageResource(R.mipmap.icon_vip_name_03);
        } else if (level == 4) {
            imageView.setImageResource(R.mipmap.icon_vip_name_04);
        } else if (level == 5) {
            imageView.setImageResource(R.mipmap.icon_vip_name_05);
        } else if (level == 6) {
            imageView.setImageResource(R.mipmap.icon_vip_name_06);
        } else if (level >= 7) {
            imageView.setImageResource(R.mipmap.icon_vip_name_07);
        }
    }

    /**
     * Levels above 6, as in getExperienceLog, get the top-name text, for example "您已经是最高的王者会员".
     * Lower levels show points still needed: level_max 1000 minus experience 650 gives "还需350积分解锁".
     */
    public static String getExperienceString(AccountBean accountInfo) {
        // Level 6 still takes the second branch, so a sixth-level user sees points remaining
        // rather than the top-name text.
        return accountInfo.getLevel() > 6 ?
                "您已经是最高的" + getUserLevelName(accountInfo.getLevel()) :
                "还需" + (accountInfo.getLevel_max() - accountInfo.getExperience()) + "积分解锁";
    }

    /**
     * Uses the same > 6 cut as getExperienceString; level 3 with experience 650 and level_max 1000
     * gives "经验值 650/1000".
     */
    public static String getExperienceLog(AccountBean accountInfo) {
        return accountInfo.getLevel() > 6 ? "恭喜你，已达到满级！" :
                "经验值 " + accountInfo.getExperience() + "/" + accountInfo.getLevel_max();
    }

    /**
     * Playtype 0 draws from the win list and every other value from the loss list; each list holds
     * six ids, and a new Random picks an index from 0 through 5 on each call.
     */
    public static int getFaceByType(int playtype) {
        if (playtype == 0) {
            // The size check also rebuilds a list found empty, so nextInt never receives a bound
            // of 0, which would throw.
            if (mWinFace == null || mWinFace.size() <= 0) {
                mWinFace = new ArrayList<Integer>();
                mWinFace.add(R.mipmap.img_w1);
                mWinFace.add(R.mipmap.img_w2);
                mWinFace.add(R.mipmap.img_w3);
                mWinFace.add(R.mipmap.img_w4);
                mWinFace.add(R.mipmap.img_w5);
                mWinFace.add(R.mipmap.img_w6);
            }
            int position = new Random().nextInt(mWinFace.size());
            return mWinFace.get(position);
        } else {
            if (mLossFace == null || mLossFace.size() <= 0) {
                mLossFace = new ArrayList<Integer>();
                mLossFace.add(R.mipmap.img_f1);
                mLossFace.add(R.mipmap.img_f2);
                mLossFace.add(R.mipmap.img_f3);
                mLossFace.add(R.mipmap.img_f4);
                mLossFace.add(R.mipmap.img_f5);
                mLossFace.add(R.mipmap.img_f6);
            }

            int position = new Random().nextInt(mLossFace.size());
            return mLossFace.get(position);
        }
    }

    /**
     * Unlike the image setters this has five tiers: level 5 and above share the diamond colour and
     * levels below 1 fall back to bronze. It returns a colour resource id, not a colour value, so
     * callers must resolve it through resources.
     */
    public static int getTextColor(int level) {
        if (level == 1) {
            return R.color.color_text_bronze;
        } else if (level == 2) {
            return R.color.color_text_silver;
        } else if (level == 3) {
            return R.color.color_text_gold;
        } else if (level == 4) {
            return R.color.color_text_platinum;
        } else if (level >= 5) {
            return R.color.color_text_diamond;
        } else {
            return R.color.color_text_bronze;
        }
    }

    /**
     * Levels below 1 get the level-1 name, and every level of 7 or more shares the top name that
     * getExperienceString prints.
     */
    public static String getUserLevelName(int level) {
        if (level == 1) {
            return "青铜会员";
        } else if (level == 2) {
            return "白银会员";
        } else if (level == 3) {
            return "黄金会员";
        } else if (level == 4) {
            return "铂金会员";
        } else if (level == 5) {
            return "钻石会员";
        } else if (level == 6) {
            return "星耀会员";
        } else if (level >= 7) {
            return "王者会员";
        } else {
            return "青铜会员";
        }
    }
}
