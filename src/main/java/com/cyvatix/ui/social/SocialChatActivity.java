package com.cyvatix.ui.social;

import android.content.SharedPreferences;
import android.view.View;
import com.cyvatix.R;
import com.cyvatix.widget.SocialChatMenu;
import com.cyvatix.widget.gift.CustomGiftView;
import unnamed.BaseActivity;

/**
 * Chat screen for social messages. It also receives gift clicks from CustomGiftView and menu
 * events from SocialChatMenu, both through the interfaces listed here.
 */
public class SocialChatActivity extends BaseActivity
    implements CustomGiftView.OnGiftClickListener, SocialChatMenu.SocialChatMenuListener {

  /**
   * Index 0 is the same default widget that holidayWidgetLayouts starts with. Indexes 1 to 4 are
   * the four ranking frames in rank order, so a rank can pick its frame by position.
   */
  private static final int[] avatarLayouts = {R.layout.include_widget_default, R.layout.include_widget_ranking_1st,
      R.layout.include_widget_ranking_2nd, R.layout.include_widget_ranking_3rd, R.layout.include_widget_ranking_4th};

  /**
   * Margins matched by index to avatarLayouts, so both arrays must grow together and stay five
   * long. For example, index 1 pairs include_widget_ranking_1st with a margin of 14, and index 0,
   * the default widget, gets 0.
   */
  private static final int[] avatarMarginsFlipped = {0, 14, 14, 8, 5};

  //注意：新增widget时，手动在最后面添加一项数字,就是margin
  private static final int[] holidayWidgetLayouts =
      {R.layout.include_widget_default, R.layout.include_widget_deer, R.layout.include_widget_panda,
          R.layout.include_widget_chick, R.layout.include_widget_christ_1, R.layout.include_widget_christ_2,
          R.layout.include_widget_hair, R.layout.include_widget_one, R.layout.include_widget_chickyear,
          R.layout.include_widget_redbag, R.layout.include_widget_lantern, R.layout.include_widget_mayday,
          R.layout.include_widget_fathersday, R.layout.include_widget_shujia, R.layout.include_widget_qixi,
          R.layout.include_widget_ghost, R.layout.include_widget_girl, R.layout.include_widget_boy,
          R.layout.include_widget_society, R.layout.include_widget_pig};

  //与holidayWidgetLayouts按下标一一对应的margin
  private static final int[] avatarMargins = {0, 24, 15, 16, 17, 11, 0, 0, 10, 7, 7, 14, 14, 16, 10, 30, 12, 16, 10,
      20};

  /**
   * Index 0 is the self layout and index 1 the npc layout, the same self-before-npc order used
   * inside each theme row.
   */
  private static final int[] gifBubbleLayouts =
      {R.layout.bubble_gif_self, R.layout.bubble_gif_npc};

  /**
   * One row per bubble theme, and every row must keep the same eight-slot order: text, voice, gift
   * and greet, each as a self/npc pair (0 text self, 1 voice self, 2 text npc, 3 voice npc, 4 gift
   * self, 5 gift npc, 6 greet self, 7 greet npc). A row picks a theme and a slot picks the message
   * kind, so a new theme is appended as a full row of eight in that order. Reordering rows changes
   * which layouts any stored theme index points at.
   */
  private static final int[][] bubbleLayoutThemes = {
      {R.layout.bubble_def_text_self, R.layout.bubble_def_voice_self, R.layout.bubble_def_text_npc,
          R.layout.bubble_def_voice_npc, R.layout.bubble_def_gift_self, R.layout.bubble_def_gift_npc,
          R.layout.bubble_def_greet_self, R.layout.bubble_def_greet_npc},

      {R.layout.bubble_surfing_text_self, R.layout.bubble_surfing_voice_self, R.layout.bubble_surfing_text_npc,
          R.layout.bubble_surfing_voice_npc, R.layout.bubble_surfing_gift_self, R.layout.bubble_surfing_gift_npc,
          R.layout.bubble_surfing_greet_self, R.layout.bubble_surfing_greet_npc},

      {R.layout.bubble_lighthouse_text_self, R.layout.bubble_lighthouse_voice_self, R.layout.bubble_lighthouse_text_npc,
          R.layout.bubble_lighthouse_voice_npc, R.layout.bubble_lighthouse_gift_self, R.layout.bubble_lighthouse_gift_npc,
          R.layout.bubble_lighthouse_greet_self, R.layout.bubble_lighthouse_greet_npc},

      {R.layout.bubble_midautumn_text_self, R.layout.bubble_midautumn_voice_self, R.layout.bubble_midautumn_text_npc,
          R.layout.bubble_midautumn_voice_npc, R.layout.bubble_midautumn_gift_self, R.layout.bubble_midautumn_gift_npc,
          R.layout.bubble_midautumn_greet_self, R.layout.bubble_midautumn_greet_npc},

      {R.layout.bubble_guoqin_text_self, R.layout.bubble_guoqin_voice_self, R.layout.bubble_guoqin_text_npc,
          R.layout.bubble_guoqin_voice_npc, R.layout.bubble_guoqin_gift_self, R.layout.bubble_guoqin_gift_npc,
          R.layout.bubble_guoqin_greet_self, R.layout.bubble_guoqin_greet_npc},

      {R.layout.bubble_autumn_text_self, R.layout.bubble_autumn_voice_self, R.layout.bubble_autumn_text_npc,
          R.layout.bubble_autumn_voice_npc, R.layout.bubble_autumn_gift_self, R.layout.bubble_autumn_gift_npc,
          R.layout.bubble_autumn_greet_self, R.layout.bubble_autumn_greet_npc},

      {R.layout.bubble_kiwi_text_self, R.layout.bubble_kiwi_voice_self, R.layout.bubble_kiwi_text_npc,
          R.layout.bubble_kiwi_voice_npc, R.layout.bubble_kiwi_gift_self, R.layout.bubble_kiwi_gift_npc,
          R.layout.bubble_kiwi_greet_self, R.layout.bubble_kiwi_greet_npc},

      {R.layout.bubble_bus_text_self, R.layout.bubble_bus_voice_self, R.layout.bubble_bus_text_npc,
          R.layout.bubble_bus_voice_npc, R.layout.bubble_bus_gift_self, R.layout.bubble_bus_gift_npc,
          R.layout.bubble_bus_greet_self, R.layout.bubble_bus_greet_npc},

      {R.layout.bubble_neon_text_self, R.layout.bubble_neon_voice_self, R.layout.bubble_neon_text_npc,
          R.layout.bubble_neon_voice_npc, R.layout.bubble_neon_gift_self, R.layout.bubble_neon_gift_npc,
          R.layout.bubble_neon_greet_self, R.layout.bubble_neon_greet_npc},

      {R.layout.bubble_edict_text_self, R.layout.bubble_edict_voice_self, R.layout.bubble_edict_text_npc,
          R.layout.bubble_edict_voice_npc, R.layout.bubble_edict_gift_self, R.layout.bubble_edict_gift_npc,
          R.layout.bubble_edict_greet_self, R.layout.bubble_edict_greet_self},

      {R.layout.bubble_year_text_self, R.layout.bubble_year_voice_self, R.layout.bubble_year_text_npc,
          R.layout.bubble_year_voice_npc, R.layout.bubble_year_gift_self, R.layout.bubble_year_gift_npc,
          R.layout.bubble_year_greet_self, R.layout.bubble_year_greet_npc},

      {R.layout.bubble_yanwenzi_text_self, R.layout.bubble_yanwenzi_voice_self, R.layout.bubble_yanwenzi_text_npc,
          R.layout.bubble_yanwenzi_voice_npc, R.layout.bubble_yanwenzi_gift_self, R.layout.bubble_yanwenzi_gift_npc,
          R.layout.bubble_yanwenzi_greet_self, R.layout.bubble_yanwenzi_greet_npc},

      {R.layout.bubble_mayday_text_self, R.layout.bubble_mayday_voice_self, R.layout.bubble_mayday_text_npc,
          R.layout.bubble_mayday_voice_npc, R.layout.bubble_mayday_gift_self, R.layout.bubble_mayday_gift_npc,
          R.layout.bubble_mayday_greet_self, R.layout.bubble_mayday_greet_npc},

      {R.layout.bubble_duanwu_text_self, R.layout.bubble_duanwu_voice_self, R.layout.bubble_duanwu_text_npc,
          R.layout.bubble_duanwu_voice_npc, R.layout.bubble_duanwu_gift_self, R.layout.bubble_duanwu_gift_npc,
          R.layout.bubble_duanwu_greet_self, R.layout.bubble_duanwu_greet_npc},

      {R.layout.bubble_liuyi_text_self, R.layout.bubble_liuyi_voice_self, R.layout.bubble_liuyi_text_npc,
          R.layout.bubble_liuyi_voice_npc, R.layout.bubble_liuyi_gift_self, R.layout.bubble_liuyi_gift_npc,
          R.layout.bubble_liuyi_greet_self, R.layout.bubble_liuyi_greet_npc},

      {R.layout.bubble_fathersday1_text_self, R.layout.bubble_fathersday1_voice_self, R.layout.bubble_fathersday1_text_npc,
          R.layout.bubble_fathersday1_voice_npc, R.layout.bubble_fathersday1_gift_self, R.layout.bubble_fathersday1_gift_npc,
          R.layout.bubble_fathersday1_greet_self, R.layout.bubble_fathersday1_greet_npc},

      {R.layout.bubble_fathersday2_text_self, R.layout.bubble_fathersday2_voice_self, R.layout.bubble_fathersday2_text_npc,
          R.layout.bubble_fathersday2_voice_npc, R.layout.bubble_fathersday2_gift_self, R.layout.bubble_fathersday2_gift_npc,
          R.layout.bubble_fathersday2_greet_self, R.layout.bubble_fathersday2_greet_npc},

      {R.layout.bubble_shujia_text_self, R.layout.bubble_shujia_voice_self, R.layout.bubble_shujia_text_npc,
          R.layout.bubble_shujia_voice_npc, R.layout.bubble_shujia_gift_self, R.layout.bubble_shujia_gift_npc,
          R.layout.bubble_shujia_greet_self, R.layout.bubble_shujia_greet_npc},

      {R.layout.bubble_qixi_text_self, R.layout.bubble_qixi_voice_self, R.layout.bubble_qixi_text_npc,
          R.layout.bubble_qixi_voice_npc, R.layout.bubble_qixi_gift_self, R.layout.bubble_qixi_gift_npc,
          R.layout.bubble_qixi_greet_self, R.layout.bubble_qixi_greet_npc},

      {R.layout.bubble_ghost_text_self, R.layout.bubble_ghost_voice_self, R.layout.bubble_ghost_text_npc,
          R.layout.bubble_ghost_voice_npc, R.layout.bubble_ghost_gift_self, R.layout.bubble_ghost_gift_npc,
          R.layout.bubble_ghost_greet_self, R.layout.bubble_ghost_greet_npc},

      {R.layout.bubble_winter_text_self, R.layout.bubble_winter_voice_self, R.layout.bubble_winter_text_npc,
          R.layout.bubble_winter_voice_npc, R.layout.bubble_winter_gift_self, R.layout.bubble_winter_gift_npc,
          R.layout.bubble_winter_greet_self, R.layout.bubble_winter_greet_npc},

      {R.layout.bubble_yuandan_text_self, R.layout.bubble_yuandan_voice_self, R.layout.bubble_yuandan_text_npc,
          R.layout.bubble_yuandan_voice_npc, R.layout.bubble_yuandan_gift_self, R.layout.bubble_yuandan_gift_npc,
          R.layout.bubble_yuandan_greet_self, R.layout.bubble_yuandan_greet_npc},

      {R.layout.bubble_honor_text_self, R.layout.bubble_honor_voice_self, R.layout.bubble_honor_text_npc,
          R.layout.bubble_honor_voice_npc, R.layout.bubble_honor_gift_self, R.layout.bubble_honor_gift_npc,
          R.layout.bubble_honor_greet_self, R.layout.bubble_honor_greet_npc},

      {R.layout.bubble_frog_text_self, R.layout.bubble_frog_voice_self, R.layout.bubble_frog_text_npc,
          R.layout.bubble_frog_voice_npc, R.layout.bubble_frog_gift_self, R.layout.bubble_frog_gift_npc,
          R.layout.bubble_frog_greet_self, R.layout.bubble_frog_greet_npc},

      {R.layout.bubble_valentine_text_self, R.layout.bubble_valentine_voice_self, R.layout.bubble_valentine_text_npc,
          R.layout.bubble_valentine_voice_npc, R.layout.bubble_valentine_gift_self, R.layout.bubble_valentine_gift_npc,
          R.layout.bubble_valentine_greet_self, R.layout.bubble_valentine_greet_npc},

      {R.layout.bubble_springfs_text_self, R.layout.bubble_springfs_voice_self, R.layout.bubble_springfs_text_npc,
          R.layout.bubble_springfs_voice_npc, R.layout.bubble_springfs_gift_self, R.layout.bubble_springfs_gift_npc,
          R.layout.bubble_springfs_greet_self, R.layout.bubble_springfs_greet_npc},

      {R.layout.bubble_yh_text_self, R.layout.bubble_yh_voice_self, R.layout.bubble_yh_text_npc,
          R.layout.bubble_yh_voice_npc, R.layout.bubble_yh_gift_self, R.layout.bubble_yh_gift_npc,
          R.layout.bubble_yh_greet_self, R.layout.bubble_yh_greet_npc},

      {R.layout.bubble_pig_text_self, R.layout.bubble_pig_voice_self, R.layout.bubble_pig_text_npc,
          R.layout.bubble_pig_voice_npc, R.layout.bubble_pig_gift_self, R.layout.bubble_pig_gift_npc,
          R.layout.bubble_pig_greet_self, R.layout.bubble_pig_greet_npc},

      {R.layout.bubble_mom_text_self, R.layout.bubble_mom_voice_self, R.layout.bubble_mom_text_npc,
          R.layout.bubble_mom_voice_npc, R.layout.bubble_mom_gift_self, R.layout.bubble_mom_gift_npc,
          R.layout.bubble_mom_greet_self, R.layout.bubble_mom_greet_npc},

      {R.layout.bubble_dragon_text_self, R.layout.bubble_dragon_voice_self, R.layout.bubble_dragon_text_npc,
          R.layout.bubble_dragon_voice_npc, R.layout.bubble_dragon_gift_self, R.layout.bubble_dragon_gift_npc,
          R.layout.bubble_dragon_greet_self, R.layout.bubble_dragon_greet_npc}
  };
  /**
   * The open id used by this screen. It is package-private, so other classes in this package can
   * read and set it.
   */
  String openId;

  /**
   * Pairs a label with the view built for it. view stays null until a view is assigned, so readers
   * must check for null before using it.
   */
  public final class ChatItem {
    public String label;
    public View view = null;
  }

  //打开对方的社交主页，上一页为4时直接返回
  class ProfileClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
      // Page 4 is the one the listener returns to directly. Any other value, including the -1 used
      // when no page is stored, records page 5 and opens the other user's social profile.
      if (prefs.getInt("last_page", -1) == 4) {
        // Leaves the screen without touching the stored preferences, so "last_page" keeps its
        // value of 4.
        indexActivity.showLastPage();
      } else {
        // The profile page reads these keys, so all three are written in one editor before
        // showSocialProfile. The key spellings, including "socail_profile_opuserid", must match
        // whatever reads them back.
        SharedPreferences.Editor e = prefs.edit();
        // Marks page 5 as the previous page. A later check against 4 will not take the
        // direct-return branch because of this click.
        e.putInt("last_page", 5);
        e.putString("socail_profile_opuserid", opUserId);
        e.putString("socialop_headurl", opHeadUrl);
        // apply() puts the new values in the in-memory preferences at once and writes them to disk
        // in the background. Later reads in this process already see page 5 and the profile keys.
        e.apply();
        indexActivity.showSocialProfile();
      }
    }
  }
}
