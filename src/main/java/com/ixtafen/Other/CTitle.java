/*
 * Runs the title screen as a small state machine held in m_state: an optional sound prompt, a
 * press-a-key splash, a seven-entry main menu, and the help, about, sound-setting and save-load
 * views. Process reads the key state from CInput each tick and moves between states.
 * pointerPressed turns touches into CInput key codes, so touch and keys share one path through
 * Process. paint draws each state from frames, collision boxes and reference points of m_UIAnime.
 * CreateResource must run before paint or Process, because it builds the animations, text views
 * and save list they use; ReleaseResource frees them.
 */
package com.ixtafen.Other;

import com.game.Engine.Graphics;
import com.game.Engine.Image;
import com.game.Engine.Manager;
import com.game.Engine.Midlet;
import com.tencent.webnet.WebNetInterface;

public class CTitle extends CMyFrameWork {
    static final int UI_SOUND_FRAME = 0;
    static final int UI_MENU_BACK = 14;
    static final int POINT_RECOMMEND_RIGHT = 1;
    static final byte COLLIDE_MAINMENU_LEFT = 0;
    static final byte COLLIDE_MAINMENU_RIGHT = 1;
    static final byte COLLIDE_MAINMENU_FIRE = 2;
    static final int START = 0;
    static final int CONTINUE = 1;
    static final int SET = 2;
    static final int HELP = 3;
    static final int ABOUT = 4;
    static final int QUIT = 5;
    /**
     * Starts true in the static initializer and is cleared the first time CreateResource shows the
     * sound prompt, so later title screens open on the splash instead.
     */
    public static boolean m_choiceSound;
    /**
     * Set when the quit dialog is queued; Process then reads m_Result on a later tick: 0 exits the
     * game and any other value clears the flag.
     */
    private boolean m_affirmQuit;
    /**
     * Animation counter for the load arrow, kept in 0..5 by Process while the load list is idle.
     */
    private byte m_frame;
    /**
     * Lets the start-game command and a successful record load fire only once per CreateResource,
     * so repeated confirms cannot queue a second start.
     */
    private boolean m_isTrigger;
    public Manager m_Manager;
    private boolean m_isQuit;
    /**
     * Index of the highlighted save slot, always kept in 0..2 to match the three load items.
     */
    private byte m_curSelRecord;
    /**
     * One display string per save slot from CGameApp.getRecoidInfo; a slot counts as empty when
     * its string ends with the empty-record text.
     */
    private String[] m_RecordInfo;
    static final int UI_MENU_START = 15;
    static final int COLLIDE_RECOMMEND_IMG = 0;
    static final int COLLIDE_MENU_BACK_RECOMMEND = 0;
    static final int COLLIDE_MENU_BACK_QQ1 = 1;
    static final int COLLIDE_MENU_BACK_QQ2 = 2;
    static final int COLLIDE_MENU_BACK_QQ3 = 3;
    static final int COLLIDE_MENU_BACK_COUNT = 4;
    private CStaticText m_help;
    private CStaticText m_about;
    static final int STATE_PRESS_CONTINUE = 8;
    private short m_curFrame;
    static final int STATE_ABOUT = 4;
    static final int STATE_HELP = 3;
    private CAnimation m_LightAni;
    public Image m_BackImg;
    public CAnimation m_UIAnime;
    static final int STATE_LOAD = 5;
    /**
     * True while the confirm-load dialog covers the load list; in that mode Process and TouchLoad
     * handle only that dialog's answers.
     */
    private boolean m_confirm_load;
    static final int COLLIDE_SETSOUND_LEFT = 1;
    static final int COLLIDE_SETSOUND_RIGHT = 2;
    static final int COLLIDE_SETSOUND_CANCEL = 4;
    static final int COLLIDE_RECOMMEND_TEXT = 1;
    static final int COLLIDE_RECOMMEND_ROLL = 2;
    static final int COLLIDE_RECOMMEND_TICKER = 3;
    /**
     * Current screen, one of the SEL_SOUND, MAIN_MENU, SET_SOUND or STATE_* values; its default of
     * 0 is SEL_SOUND.
     */
    private byte m_state;
    private Image m_arrow;
    static final int SOUND_COLLIDE_TIPTEXT = 0;
    static final int SOUND_COLLIDE_OK = 1;
    static final int SOUND_COLLIDE_CANCEL = 2;
    static final int SOUND_COLLIDE_LEN = 3;
    static final int UI_RECOMMEND_FRAME = 7;
    static final byte RECOMMEND_STEP = 2;
    static final byte RECOMMEND_COUND = 3;
    static final int COLLIDE_HELP_REG = 0;
    static final int COLLIDE_CONFIRMLOAD_TEXT = 0;
    static final int COLLIDE_CONFIRM_LOAD_TEXT = 0;
    static final int COLLIDE_ABOUT_REG = 0;
    static final int COLLIDE_ABOUT_ROLL = 1;
    static final int COLLIDE_ABOUT_CANCEL = 2;
    static final int COLLIDE_ABOUT_NUM = 3;
    static final int UI_LOADSEL_FRAME = 2;
    static final int COLLIDE_LOADSEL_NUM = 0;
    static final int COLLIDE_HELP_ROLL = 1;
    static final int COLLIDE_HELP_CANCEL = 2;
    static final int COLLIDE_HELP_NUM = 3;
    static final int COLLIDE_RECOMMEND_PROCESS = 4;
    static final int COLLIDE_RECOMMEND_OK = 5;
    static final int COLLIDE_RECOMMEND_CANCEL = 6;
    static final int COLLIDE_RECOMMEND_LEFT = 7;
    static final int COLLIDE_RECOMMEND_NUM = 9;
    /**
     * Highlighted main-menu index in 0..ITEM_COUNT-1. The action it triggers comes from the type
     * of its reference point, not from the index itself.
     */
    public int m_CurSel;
    static final int UI_HELP_FRAME = 5;
    static final int COLLIDE_CONFIRMLOAD_OK = 1;
    static final int COLLIDE_CONFIRMLOAD_CANCEL = 2;
    static final int COLLIDE_CONFIRMLOAD_NUM = 3;
    static final int COLLIDE_CONFIRM_LOAD_OK = 1;
    static final int COLLIDE_CONFIRM_LOAD_CANCEL = 2;
    static final int COLLIDE_CONFIRM_LOAD_NUM = 3;
    static final int COLLIDE_LOAD_ITEM1 = 0;
    static final int COLLIDE_LOAD_ITEMNUM = 3;
    static final int COLLIDE_LOAD_OK = 3;
    static final int COLLIDE_LOAD_CANCEL = 4;
    static final int COLLIDE_LOAD_NUM = 5;
    static final int POINT_LOADSEL_ARROW = 0;
    static final byte COLLIDE_MAINMENU_SORT_RIGHT = 3;
    static final byte COLLIDE_MAINMENU_NUM = 4;
    static final int POINT_RECOMMEND_LEFT = 0;
    static final int SET_SOUND = 2;
    static final int COLLIDE_SETSOUND_OK = 3;
    static final int COLLIDE_SETSOUND_NUM = 5;
    static final int UI_CONFIRM_LOAD = 3;
    static final int COLLIDE_SETSOUND_ANIME = 0;
    static final int UI_LOAD_FRAME = 1;
    static final int ITEM_COUNT = 7;
    static final int GOTOURL = 6;
    static final int COMMEND = 7;
    static final int MAIN_MENU = 1;
    static final int UI_RECOMMEND_RETURN = 9;
    static final int UI_RECOMMEND_ITEM1 = 10;
    static final int UI_RECOMMEND_ITEM2 = 11;
    static final int UI_RECOMMEND_ITEM3 = 12;
    static final int UI_RECOMMEND_QUIT = 8;
    static final int UI_ABOUT_FRAME = 6;
    static final int UI_SET_SOUND_FRAME = 4;
    static final int SEL_SOUND = 0;
    static final int COLLIDE_RECOMMEND_RIGHT = 8;
    static final int UI_PRESS_KEY_FRAME = 13;

    @Override
    public void paint(Graphics g) {
        // Resets the clip and clears to black each frame, because several states draw only part of
        // the screen.
        g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        g.setColor(0);
        g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        short[] rect = CTool.m_rect;
        switch (this.m_state) {
            case SEL_SOUND: {
                CTool.drawRectEx(g, this.m_UIAnime, UI_SOUND_FRAME, SOUND_COLLIDE_LEN);
                g.setColor(CTool.m_COLOR_C);
                CTool.getCollideInfo(this.m_UIAnime, UI_SOUND_FRAME, SOUND_COLLIDE_TIPTEXT, rect);
                String str = CTool.m_TextInfo[TEXT_OPEN_SOUND];
                // Centres the text horizontally in the collision box: shift binds looser than
                // minus, so a box 200 wide and text 120 wide gives rect[0] + 40.
                CTool.drawString(g, str, rect[0] + (rect[2] - CTool.getStringWidth(str) >> 1), rect[1]);
                break;
            }
            case MAIN_MENU: {
                this.drawBack(g);
                this.m_UIAnime.drawFrame(g, UI_MENU_BACK, UI_X, UI_Y);
                for (int i = 0; i < ITEM_COUNT; ++i) {
                    // Each menu item owns three reference points in frame UI_MENU_BACK: i*3
                    // anchors the highlight animation, i*3+1 places the normal item, and i*3+2
                    // places the highlighted one.
                    CTool.getRefrencePointInfo(this.m_UIAnime, UI_MENU_BACK, i * 3, rect);
                    if (this.m_CurSel == i) {
                        this.m_LightAni.Render(g, rect[0], rect[1]);
                    }
                    CTool.getRefrencePointInfo(this.m_UIAnime, UI_MENU_BACK, i * 3 + (this.m_CurSel == i ? 2 : 1), rect);
                    // Highlighted items use the frame ITEM_COUNT further on; for example item 2
                    // when selected draws frame 15+2+7 = 24 at point 8, and when not selected
                    // draws frame 17 at point 7.
                    this.m_UIAnime.drawFrame(g, i + UI_MENU_START + (this.m_CurSel == i ? ITEM_COUNT : 0), rect[0], rect[1]);
                }
                break;
            }
            case SET_SOUND: {
                this.drawBack(g);
                break;
            }
            case STATE_HELP: {
                this.drawBack(g);
                CTool.drawRectEx(g, this.m_UIAnime, UI_HELP_FRAME, COLLIDE_HELP_NUM);
                this.m_help.paint(g);
                break;
            }
            case STATE_ABOUT: {
                this.drawBack(g);
                CTool.drawRectEx(g, this.m_UIAnime, UI_ABOUT_FRAME, COLLIDE_ABOUT_NUM);
                this.m_about.paint(g);
                break;
            }
            case STATE_LOAD: {
                this.drawBack(g);
                CTool.drawRectEx(g, this.m_UIAnime, UI_LOAD_FRAME, COLLIDE_LOAD_NUM);
                // The selection box sits at the highlighted slot's collision box; x and y keep
                // that origin because rect is reused for the arrow's relative reference point.
                CTool.getCollideInfo(this.m_UIAnime, UI_LOAD_FRAME, COLLIDE_LOAD_ITEM1 + this.m_curSelRecord, rect);
                int x = rect[0];
                int y = rect[1];
                CTool.drawRectEx(g, this.m_UIAnime, UI_LOADSEL_FRAME, COLLIDE_LOADSEL_NUM, false, rect[0], rect[1]);
                CTool.getRefrencePointInfo(this.m_UIAnime, UI_LOADSEL_FRAME, POINT_LOADSEL_ARROW, rect, false);
                // m_frame>>1 cycles 0,0,1,1,2,2, so the arrow shifts by up to two pixels
                // diagonally to bob over the chosen slot.
                g.drawImage(this.m_arrow, rect[0] + x + (this.m_frame >> 1), rect[1] + y + (this.m_frame >> 1), 18);
                for (int i = 0; i < COLLIDE_LOAD_ITEMNUM; ++i) {
                    CTool.getCollideInfo(this.m_UIAnime, UI_LOAD_FRAME, i, rect);
                    // Centres each slot's text both ways inside its box, using Info.CHAR_HEIGHT as
                    // the line height.
                    CTool.drawString(g, this.m_RecordInfo[i], rect[0] + (rect[2] - CTool.getStringWidth(this.m_RecordInfo[i]) >> 1), rect[1] + (rect[3] - Info.CHAR_HEIGHT >> 1));
                }
                // The confirm dialog is drawn last so it covers the slot list.
                if (this.m_confirm_load) {
                    CTool.drawRectEx(g, this.m_UIAnime, UI_CONFIRM_LOAD, COLLIDE_CONFIRMLOAD_NUM);
                    CTool.getCollideInfo(this.m_UIAnime, UI_CONFIRM_LOAD, COLLIDE_CONFIRMLOAD_TEXT, rect);
                    String str = CTool.m_TextInfo[TEXT_CONFIRM_LOAD_RECORD];
                    CTool.drawString(g, str, rect[0] + (rect[2] - CTool.getStringWidth(str) >> 1), rect[1]);
                    break;
                }
                break;
            }
            case STATE_PRESS_CONTINUE: {
                this.drawBack(g);
                this.m_UIAnime.drawFrame(g, UI_PRESS_KEY_FRAME, UI_X, UI_Y);
                break;
            }
        }
    }

    private void drawBack(Graphics g) {
        g.drawImage(this.m_BackImg, UI_X, UI_Y, 9);
    }

    /**
     * Every change of selection restarts the highlight animation and limits it to one loop, so it
     * plays once on each newly chosen item.
     */
    private void setSel(int a_sel) {
        this.m_CurSel = a_sel;
        this.m_LightAni.ReSet();
        this.m_LightAni.setLoop(1);
    }

    @Override
    public void CreateResource() {
        // Resets the per-visit state before any loading; m_isTrigger must be true again so Start
        // and Load work on each return to the title.
        this.m_curFrame = -1;
        this.m_isTrigger = true;
        this.m_UIAnime = new CAnimation();
        this.m_UIAnime.CreateAnime("902");
        this.m_LightAni = new CAnimation();
        this.m_LightAni.CreateAnime("19");
        this.m_BackImg = CResource.appendImage("0");
        // help.bin is read with encryption turned off and it is turned back on right after, since
        // CTool's reader state is shared. The two strings must be read in this order: help first,
        // then about.
        CTool.setEncrypt(false);
        CTool.OpenFile("/bin/help.bin");
        String sHelp = CTool.readUTF();
        String sAbout = CTool.readUTF();
        CTool.CloseFile();
        CTool.setEncrypt(true);
        int i = 0;
        // Both text views take two boxes from their frame: index 0 is the text region (the *_REG
        // box) and index 1 the scroll area (the *_ROLL box).
        short[][] rect = new short[2][4];
        byte[] collideNum = new byte[2];
        collideNum[0] = COLLIDE_HELP_REG;
        collideNum[1] = COLLIDE_HELP_ROLL;
        while (i < 2) {
            CTool.getCollideInfo(this.m_UIAnime, UI_HELP_FRAME, collideNum[i], rect[i]);
            ++i;
        }
        this.m_help = new CStaticText(rect[0], rect[1]);
        i = 0;
        rect = new short[2][4];
        collideNum[0] = COLLIDE_ABOUT_REG;
        collideNum[1] = COLLIDE_ABOUT_ROLL;
        while (i < 2) {
            CTool.getCollideInfo(this.m_UIAnime, UI_ABOUT_FRAME, collideNum[i], rect[i]);
            ++i;
        }
        this.m_about = new CStaticText(rect[0], rect[1]);
        this.m_help.setText(sHelp);
        this.m_about.setText(sAbout);
        this.m_RecordInfo = CGameApp.getRecoidInfo();
        // Defaults the highlight to the first item, then moves it to the second if any slot does
        // not end with the empty-record text, so an existing save preselects that entry.
        this.setSel(0);
        i = 0;
        while (i < this.m_RecordInfo.length) {
            if (!this.m_RecordInfo[i].endsWith(CTool.m_TextInfo[TEXT_EMPTY_RECORD])) {
                this.setSel(1);
                break;
            }
            ++i;
        }
        this.m_arrow = CResource.appendImage("system/9");
        // m_choiceSound is true only on the first call, so the sound prompt appears once per run.
        // On a fresh instance m_state is already SEL_SOUND, and setstae then leaves it unchanged.
        if (m_choiceSound) {
            this.setstae(SEL_SOUND);
            m_choiceSound = false;
        } else {
            this.setstae(STATE_PRESS_CONTINUE);
        }
    }

    @Override
    public void ReleaseResource() {
        this.m_LightAni.Release();
        this.m_LightAni = null;
        this.m_UIAnime.Release();
        this.m_UIAnime = null;
        CResource.removeImage("0");
        this.m_BackImg = null;
        this.m_help.release();
        this.m_help = null;
        this.m_about.release();
        this.m_about = null;
        this.m_RecordInfo = null;
        CResource.removeImage("system/9");
        this.m_arrow = null;
    }

    /**
     * Does nothing when the state is unchanged, so entry actions run only on a real transition.
     * Entering STATE_PRESS_CONTINUE switches the highlight animation to sequence 1 looping without
     * end.
     */
    private void setstae(int a_state) {
        if (this.m_state != a_state) {
            this.m_state = (byte) a_state;
            switch (a_state) {
                case STATE_PRESS_CONTINUE: {
                    this.m_LightAni.SetAnimation(1);
                    this.m_LightAni.setLoop(-1);
                }
            }
        }
    }

    @Override
    public void Process() {
        // While the message box holds control, no input is handled; this also delays reading
        // dialog answers through m_Result until the dialog is done.
        if (!Instance.m_instance.m_GameApp.m_MsgBox.canControl()) {
            return;
        }
        // The on-screen virtual keys are hidden on the sound prompt, the splash and the main menu,
        // and shown with show state 7 in the load, sound-setting, help and about views.
        if (this.m_state != STATE_LOAD && this.m_state != SET_SOUND && this.m_state != STATE_HELP && this.m_state != STATE_ABOUT) {
            Instance.m_instance.m_GameApp.m_virKey.setVisible(false);
            Instance.m_instance.m_GameApp.m_virKey.setShowState(0);
        } else {
            Instance.m_instance.m_GameApp.m_virKey.setVisible(true);
            Instance.m_instance.m_GameApp.m_virKey.setShowState(7);
        }
        if (this.m_affirmQuit) {
            if (Instance.m_instance.m_GameApp.m_Result == 0) {
                Instance.m_instance.m_GameApp.exit();
            } else {
                this.m_affirmQuit = false;
            }
        }
        switch (this.m_state) {
            case SEL_SOUND: {
                // 2 means no answer yet. Key 32 selects choice 0, which unmutes and starts music
                // track 0, and key 64 selects choice 1, which mutes; both then move to the splash.
                byte choice = 2;
                switch (CInput.getKeyState()) {
                    case 32: {
                        choice = 0;
                        break;
                    }
                    case 64: {
                        choice = 1;
                        break;
                    }
                }
                // Without an answer the prompt stays and the input is not cleared.
                if (choice == 2) break;
                Instance.m_instance.m_manager.m_sound.setMute(choice != 0);
                if (!Instance.m_instance.m_manager.m_sound.getMute()) {
                    Instance.m_instance.m_GameApp.playMusic(0, -1);
                }
                this.setstae(STATE_PRESS_CONTINUE);
                // Clears the key so the same press is not read again by the splash on the next
                // tick.
                CInput.Clear();
                break;
            }
            case MAIN_MENU: {
                this.m_LightAni.Update(true);
                // Keys 1 and 4 move the highlight back and keys 2 and 8 move it forward, wrapping
                // both ways across ITEM_COUNT: from 0 back goes to 6, and from 6 forward goes to
                // (7 % 7) = 0.
                if (CInput.getKeyState() == 0) break;
                switch (CInput.getKeyState()) {
                    case 1:
                    case 4: {
                        --this.m_CurSel;
                        if (this.m_CurSel < 0) {
                            this.m_CurSel = 6;
                        }
                        this.setSel(this.m_CurSel);
                        break;
                    }
                    case 2:
                    case 8: {
                        ++this.m_CurSel;
                        this.m_CurSel %= ITEM_COUNT;
                        this.setSel(this.m_CurSel);
                        break;
                    }
                    case 16: {
                        // Key 16 confirms; the action comes from the type of the item's light
                        // reference point in frame 14, so item order in the art can differ from
                        // the START..COMMEND numbering.
                        switch (this.m_UIAnime.getFrameRefrencePointType(14, this.m_CurSel * 3)) {
                            case START: {
                                if (!this.m_isTrigger) break;
                                this.m_isTrigger = false;
                                // Guarded by m_isTrigger so that holding or repeating confirm
                                // cannot queue the start command twice.
                                Instance.m_instance.m_GameApp.AddCommand(new String[]{"`7", "0"}, false);
                                break;
                            }
                            case CONTINUE: {
                                // Opening the load view always starts on the first slot.
                                this.m_curSelRecord = 0;
                                this.setstae(STATE_LOAD);
                                break;
                            }
                            case SET: {
                                // Opens a two-choice dialog whose answer SET_SOUND reads from
                                // m_Result on a later tick.
                                Instance.m_instance.m_GameApp.cmdText(-1, CTool.m_TextInfo[TEXT_OPEN_SOUND], "\u5f00\u542f|\u5173\u95ed", false, 0);
                                this.setstae(SET_SOUND);
                                break;
                            }
                            case HELP: {
                                this.setstae(STATE_HELP);
                                break;
                            }
                            case ABOUT: {
                                this.setstae(STATE_ABOUT);
                                break;
                            }
                            case QUIT: {
                                this.m_affirmQuit = true;
                                // The second argument is true here, unlike for the start command;
                                // m_affirmQuit makes the next ticks act on this dialog's m_Result.
                                Instance.m_instance.m_GameApp.AddCommand(new String[]{"`91", "-1", "\u662f\u5426\u51b3\u5b9a\u9000\u51fa\u6e38\u620f\uff1f", "\u9000\u51fa|\u53d6\u6d88"}, true);
                                break;
                            }
                            case 6: 
                            case 7: {
                                this.GotoUrl();
                            }
                        }
                    }
                }
                CInput.Clear();
                break;
            }
            case SET_SOUND: {
                // Reads the answer to the dialog opened on entering this state: a result of 1
                // mutes, and any other value unmutes and restarts music track 0. The view then
                // returns to the main menu at once.
                Instance.m_instance.m_manager.m_sound.setMute(Instance.m_instance.m_GameApp.m_Result == 1);
                if (!Instance.m_instance.m_manager.m_sound.getMute()) {
                    Instance.m_instance.m_GameApp.playMusic(0, -1);
                }
                this.setstae(MAIN_MENU);
                break;
            }
            case STATE_HELP: {
                // The text view handles its own scrolling; a return value of 1 or 2 sends the view
                // back to the main menu.
                switch (this.m_help.update()) {
                    case 1: 
                    case 2: {
                        this.setstae(MAIN_MENU);
                        break;
                    }
                }
                break;
            }
            case STATE_ABOUT: {
                switch (this.m_about.update()) {
                    case 1: 
                    case 2: {
                        this.setstae(MAIN_MENU);
                        break;
                    }
                }
                break;
            }
            case STATE_LOAD: {
                // While the confirm dialog is up, keys 16 and 32 try to load and key 64 cancels;
                // either way the dialog closes. A failed cmdSerialize shows the invalid-record
                // message and leaves m_isTrigger set, so another slot can still be tried.
                if (this.m_confirm_load) {
                    if (CInput.getKeyState() == 0) break;
                    switch (CInput.getKeyState()) {
                        case 16: 
                        case 32: {
                            if (this.m_isTrigger) {
                                if (!Instance.m_instance.m_GameApp.cmdSerialize(this.m_curSelRecord, false)) {
                                    Instance.m_instance.m_GameApp.cmdText(-1, CTool.m_TextInfo[TEXT_INVALID_RECORD], null, true, 0);
                                } else {
                                    this.m_isTrigger = false;
                                }
                            }
                            this.m_confirm_load = false;
                            break;
                        }
                        case 64: {
                            this.m_confirm_load = false;
                        }
                    }
                    CInput.Clear();
                    break;
                }
                // Advances the arrow bob only while the plain slot list is shown.
                ++this.m_frame;
                this.m_frame = (byte) (this.m_frame % 6);
                if (CInput.getKeyState() == 0) break;
                switch (CInput.getKeyState()) {
                    case 1: {
                        // Keys 1 and 2 move between the three slots with wrap-around: from 0 up
                        // goes to 2, and from 2 down goes to (3 % 3) = 0.
                        --this.m_curSelRecord;
                        if (this.m_curSelRecord < 0) {
                            this.m_curSelRecord = 2;
                        }
                        break;
                    }
                    case 2: {
                        ++this.m_curSelRecord;
                        this.m_curSelRecord = (byte) (this.m_curSelRecord % COLLIDE_LOAD_ITEMNUM);
                        break;
                    }
                    case 16: 
                    case 32: {
                        // An empty slot only shows a message; a filled slot opens the confirm
                        // dialog instead of loading at once.
                        if (this.m_RecordInfo[this.m_curSelRecord].endsWith(CTool.m_TextInfo[TEXT_EMPTY_RECORD])) {
                            Instance.m_instance.m_GameApp.cmdText(-1, CTool.m_TextInfo[TEXT_CUR_RECORD_EMPTY], null, true, 0);
                            break;
                        }
                        this.m_confirm_load = true;
                        break;
                    }
                    case 64: {
                        this.setstae(MAIN_MENU);
                    }
                }
                CInput.Clear();
                break;
            }
            // Any key leaves the splash; setSel first resets the highlight animation to a single
            // loop after the endless loop set on entry.
            case STATE_PRESS_CONTINUE: {
                this.m_LightAni.Update(true);
                if (CInput.getKeyState() == 0) break;
                this.setSel(this.m_CurSel);
                this.setstae(MAIN_MENU);
                CInput.Clear();
            }
        }
    }

    private void GotoUrl() {
        WebNetInterface.StartWeb(Midlet.instance, 1);
    }

    /**
     * Touches do not change state directly: most handlers inject the key code Process expects and
     * let the next Process tick act on it.
     */
    @Override
    public void pointerPressed(int x, int y) {
        if (!Instance.m_instance.m_GameApp.m_MsgBox.canControl()) {
            return;
        }
        switch (this.m_state) {
            case SEL_SOUND: {
                this.TouchSelSound(x, y);
                break;
            }
            case MAIN_MENU: {
                this.TouchMainMenu(x, y);
                break;
            }
            case STATE_HELP: {
                this.TouchHelp(x, y);
                break;
            }
            case STATE_ABOUT: {
                this.TouchAbout(x, y);
                break;
            }
            case STATE_LOAD: {
                this.TouchLoad(x, y);
                break;
            }
            case STATE_PRESS_CONTINUE: {
                // Any touch on the splash counts as key 16.
                CInput.SetKey(16);
            }
        }
    }

    private void TouchMainMenu(int x, int y) {
        int i = 0;
        short[] rect = CTool.m_checkRect;
        while (i < 7) {
            // Each item's hit box is collision box 0 of its unselected frame (15+i), offset by the
            // item's current position, whether it is highlighted or not.
            CTool.getRefrencePointInfo(this.m_UIAnime, 14, i * 3 + (this.m_CurSel == i ? 2 : 1), rect);
            int x2 = rect[0];
            int y2 = rect[1];
            CTool.getCollideInfo(this.m_UIAnime, i + 0xF, 0, rect, false);
            rect[0] = (short)(rect[0] + x2);
            rect[1] = (short)(rect[1] + y2);
            if (CTool.isInRect(x, y, rect)) {
                // The first tap highlights an item; a second tap on the highlighted item confirms
                // it through key 16.
                if (this.m_CurSel == i) {
                    CInput.SetKey(16);
                } else {
                    this.setSel(i);
                }
                return;
            }
            ++i;
        }
        // After no item is hit, collision box 0 of frame 14 injects key 64, and boxes 1 to 3 open
        // the web interface with argument 1.
        if (CTool.checkInRect(this.m_UIAnime, x, y, 14, new byte[1]) != -1) {
            CInput.SetKey(64);
        }
        int temp = -1;
        switch (CTool.checkInRect(this.m_UIAnime, x, y, 14, new byte[]{1, 2, 3})) {
            case 1: {
                temp = 1;
                break;
            }
            case 2: {
                temp = 1;
                break;
            }
            case 3: {
                temp = 1;
                break;
            }
        }
        if (temp != -1) {
            WebNetInterface.StartWeb(Midlet.instance, temp);
        }
    }

    private void TouchLoad(int x, int y) {
        short[] rect;
        int i;
        int temp;
        if (this.m_confirm_load) {
            // With the confirm dialog up, OK becomes key 32 and cancel key 64, matching the
            // confirm branch in Process; taps elsewhere are ignored.
            temp = CTool.checkInRect(this.m_UIAnime, x, y, UI_CONFIRM_LOAD, new byte[]{COLLIDE_CONFIRMLOAD_OK, COLLIDE_CONFIRMLOAD_CANCEL});
            if (temp == -1) {
                return;
            }
            switch (temp) {
                case COLLIDE_CONFIRMLOAD_OK: {
                    CInput.SetKey(32);
                    break;
                }
                case COLLIDE_CONFIRMLOAD_CANCEL: {
                    CInput.SetKey(64);
                }
            }
            return;
        }
        temp = CTool.checkInRect(this.m_UIAnime, x, y, UI_LOAD_FRAME, new byte[]{COLLIDE_LOAD_OK, COLLIDE_LOAD_CANCEL});
        if (temp == -1) {
            rect = CTool.m_checkRect;
            // Tapping a slot selects it, and tapping the already selected slot confirms it through
            // key 16, which Process treats like OK.
            for (i = 0; i < COLLIDE_LOAD_ITEMNUM; ++i) {
                CTool.getCollideInfo(this.m_UIAnime, UI_LOAD_FRAME, i, rect);
                if (!CTool.isInRect(x, y, rect)) continue;
                if (this.m_curSelRecord == i) {
                    CInput.SetKey(16);
                    return;
                }
                this.m_curSelRecord = (byte) i;
                return;
            }
            return;
        }
        switch (temp) {
            case COLLIDE_LOAD_OK: {
                CInput.SetKey(32);
                break;
            }
            case COLLIDE_LOAD_CANCEL: {
                CInput.SetKey(64);
            }
        }
    }

    private void TouchAbout(int x, int y) {
        // Any tap outside the cancel box goes to the text view, so it can scroll; cancel becomes
        // key 64.
        switch (CTool.checkInRect(this.m_UIAnime, x, y, UI_ABOUT_FRAME, new byte[]{COLLIDE_ABOUT_CANCEL})) {
            case -1: {
                this.m_about.pointerPressed(x, y);
                break;
            }
            case COLLIDE_ABOUT_CANCEL: {
                CInput.SetKey(64);
            }
        }
    }

    private void TouchHelp(int x, int y) {
        switch (CTool.checkInRect(this.m_UIAnime, x, y, UI_HELP_FRAME, new byte[]{COLLIDE_HELP_CANCEL})) {
            case -1: {
                this.m_help.pointerPressed(x, y);
                break;
            }
            case COLLIDE_HELP_CANCEL: {
                CInput.SetKey(64);
            }
        }
    }

    private void TouchSelSound(int x, int y) {
        // OK becomes key 32, which unmutes, and cancel becomes key 64, which mutes, as Process
        // expects in SEL_SOUND.
        switch (CTool.checkInRect(this.m_UIAnime, x, y, UI_SOUND_FRAME, new byte[]{SOUND_COLLIDE_OK, SOUND_COLLIDE_CANCEL})) {
            case SOUND_COLLIDE_OK: {
                CInput.SetKey(32);
                break;
            }
            case SOUND_COLLIDE_CANCEL: {
                CInput.SetKey(64);
            }
        }
    }

    static {
        m_choiceSound = true;
    }
}
