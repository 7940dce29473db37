/*
 * Shared constants for the game: screen and UI layout sizes, resource paths, the facing and stage
 * codes that Control and C_Serial use, caps on properties and levels, message-text indices and
 * timing. Entries built from Manager.deffonth and deffontw are not compile-time constants. Java
 * sets them once, when the interface is first initialized, so font metrics that change later do
 * not reach them. The plain literal entries are inlined into each class that reads them.
 */
package com.ixtafen.Other;

import com.game.Engine.Manager;

public interface  Info {
    
    /**
     * Instance.Init's scale factors and ST_INFOSTARTY use the literals 480 and 320 instead.
     */
    public final static short SCREEN_WIDTH=480;
    public final static short SCREEN_HEIGHT=320;
    /**
     * The base spacing: it is halved in MENU_LINE_HEIGHT, doubled in ST_INFOSTARTY and
     * ST_INFOMAXLINE, and reused as MENU_BAR_STEP.
     */
    public final static byte SPACE_BETWEEN=4;
 
    public final static short ROLL_WIDTH=11;//滚动条宽度
    public final static short ROLL_HEIGHT=11;
    
    public final static int SCROLL_OFFSET=10;
    
    public final static int TEXT_LINAGE=3;//每个字符占3个向量 x,y,index
    
    public final static int NUMPIC_WIDTH=7;//数字宽度
    public final static int NUMPIC_HEIGHT=11;
    public final static int NUMPIC1_WIDTH=7;//数字1宽度
    public final static int NUMPIC1_HEIGHT=10;
    public final static int NUMPIC2_WIDTH=7;//数字2宽度
    public final static int NUMPIC2_HEIGHT=10;
    public final static int NUMPIC3_WIDTH=7;//数字3宽度
    public final static int NUMPIC3_HEIGHT=10;
    
    public final static int ICON_WIDTH=26;//图标宽度
    public final static int ICON_HEIGHT=26;
    
    public final static int ICON2_WIDTH=32;//图标宽度
    public final static int ICON2_HEIGHT=32;
    
    public final static int GOLD_WIDTH=25;//金币图标宽度
    public final static int GOLD_HEIGHT=20;
    
    
    public final static int FETCH_WIDTH=20;//功绩图标宽度
    public final static int FETCH_HEIGHT=21;
    
    /**
     * Read from Manager.deffonth when Info is initialized. Every *_TOP_OFFSET, line height and ST_
     * value below derives from it, so they all share that one reading.
     */
    public final static short CHAR_HEIGHT=(short)Manager.deffonth;
    public final static short UNICHAR_WIDTH=(short)Manager.deffontw;//与汉字宽度相等
    
    /**
     * Centres a 10-pixel digit on a text line: with a character height of 20, (20-10)>>1 gives 5.
     * The shift rounds down, so an odd gap of 9 gives 4.
     */
    public final static int NUM1_TOP_OFFSET=(Info.CHAR_HEIGHT-NUMPIC1_HEIGHT)>>1;//计算数字的X,Y偏移
    public final static int NUM2_TOP_OFFSET=(Info.CHAR_HEIGHT-NUMPIC2_HEIGHT)>>1;//计算数字的X,Y偏移
    public final static int NUM3_TOP_OFFSET=(Info.CHAR_HEIGHT-NUMPIC3_HEIGHT)>>1;//计算数字的X,Y偏移
    
    public final static String BAR_HP_PATH="system/20";//存放血条图片的路径
    public final static String BAR_MP_PATH="system/21";
    public final static String BAR_ANGER_PATH="system/22";
    public final static String BAR_EXP_PATH="system/23";
    
    /**
     * The same centring for 11-pixel digits: a height of 20 gives (20-11)>>1 = 4.
     */
    public final static int NUM_TOP_OFFSET=(Info.CHAR_HEIGHT-NUMPIC_HEIGHT)>>1;//计算数字的X,Y偏移
    /**
     * Zero or negative when the character height is 20 or less. Because >> rounds toward negative
     * infinity, a height of 17 gives (17-20)>>1 = -2, which places the icon above the top of the
     * text line.
     */
    public final static int GOLD_TOP_OFFSET=(Info.CHAR_HEIGHT-GOLD_HEIGHT)>>1;//计算金币的X,Y偏移图标高度大于汉字高度
    public final static int FETCH_TOP_OFFSET=(Info.CHAR_HEIGHT-FETCH_HEIGHT)>>1;//计算功绩的X,Y偏移
    /**
     * With 26-pixel icons and a character height of 20, (20-26)>>1 = -3, so the icon starts 3
     * pixels above the top of the text and reaches 3 pixels below its bottom.
     */
    public final static int ICON_TOP_OFFSET=(Info.CHAR_HEIGHT-ICON_HEIGHT)>>1;//计算图标的X,Y偏移
    
    public final static int MENU_LEFT=9;
    public final static int MENU_TOP=9;

    public final static int TEXT_TOP=4;
    public final static  int TEXT_LEFT=9;
    
    /**
     * Text line pitch is the character height plus 3, which is 23 for a height of 20. Menu lines
     * add half of SPACE_BETWEEN instead, giving 22.
     */
    public final static int TEXT_LINE_HEIGHT=Info.CHAR_HEIGHT+3;//行距
    public final static int MENU_LINE_HEIGHT=Info.CHAR_HEIGHT+(SPACE_BETWEEN>>1);
    
    /**
     * For a character height of 20 this is 320-(20+8+1) = 291: one info row of ST_INFOMAXLINE (28)
     * plus one pixel up from the bottom edge.
     */
    public final static int ST_INFOSTARTY=320-(CHAR_HEIGHT+(SPACE_BETWEEN<<1)+1);//创建人物信息Y
    public final static int ST_INFOMAXLINE=Info.CHAR_HEIGHT+(SPACE_BETWEEN<<1);//菜单每行高度
    
        
    /**
     * Control's corner probes and grid checks in updataPos use the literal 24 rather than this
     * field.
     */
    public final static int SPRITE_HEIGHT=24;//精灵显示的宽度高度和初始速度
    
    
    
    public final static byte MAX_SKILL=10;//技能数目上限
    
    public final static int RECT_RADII=5;//圆角矩形圆角半径相邻两角（象限外切点之间直线中的某点 因为90度圆角）
    public final static int RECT_TEXTURE=6;//图片在贴图里的索引
    public final static int RECT_OUTSIDE_COLOR=1;//矩形外围 -1当前图片颜色 0黑色 1白色 2蓝色 3绿色 4浅黄 5棕色 6深蓝 7金色 8银色
    public final static int RECT_INSIDE_COLOR=3;//矩形内部 -1当前图片颜色 0黑色 1白色 2蓝色 3绿色 4浅黄 5棕色 6深蓝 7金色 8银色
    public final static int RECT_REGION_COLOR=4;//矩形去除边框外围颜色 -1当前图片颜色 0黑色 1白色 2蓝色 3绿色 4浅黄 5棕色 6深蓝 7金色 8银色
    public final static int RECT_SIDE_COLOR=2;//矩形边框 -1当前图片颜色 0黑色 1白色 2蓝色 3绿色 4浅黄 5棕色 6深蓝 7金色 8银色
    
    public final static int RECT_IDX=0;//单个圆角矩形贴图索引
    
    public final static int RECT_SIZE=7;
    
    public final static int STD_ITEM_INDEX=1;//每个物品的属性 名字索引
    public final static int STD_PINDEX=2;//编辑中使用 人物属性编号
    public final static int STD_MAXCOUNT=3;//最大用量
    
    
    public final static short MENU_BAR_HEIGHT=60;//左右菜单的长度
    public final static int WIDH_MAX_HEIGHT=50;//编辑中 最大菜单高度
    
    /**
     * Defined as SPACE_BETWEEN, so it follows any change to that spacing.
     */
    public final static short MENU_BAR_STEP=SPACE_BETWEEN;//菜单框缩放速度
    
    public final static byte ACTIVE_MSG_INDEX=1;
    
    public final static short SOUND_ANIME_FRAME_NUM=10;//声音动画帧数10
    
    public final static int FRAME_WIDTH=4;
    public final static int FRAME_HEIGHT=4;
    
    /**
     * Counts the four axis facings, codes 0 to 3; the diagonal codes 4 to 7 and TURN_UNKNOW fall
     * outside that range.
     */
    public final static byte MAX_TURN=4;//最大转向
    
    /**
     * The axis facings run clockwise from up: 0 up, 1 right, 2 down, 3 left. Control.updataPos
     * tests them in the pairs UP/DOWN and LEFT/RIGHT, and C_Serial picks one from the sign of the
     * distance.
     */
    public final static byte TURN_UP=0;//上
    public final static byte TURN_RIGHT=1;//右
    public final static byte TURN_DOWN=2;//下
    public final static byte TURN_LEFT=3;//左
    public final static byte TURN_RU=5;//右上
    public final static byte TURN_LU=4;//左上
    public final static byte TURN_RD=7;//右下
    public final static byte TURN_LD=6;//左下
    /**
     * As m_cturn it marks a timed pause. Control.update keeps counting m_count but reports no
     * movement, and updataPos matches no case, so no step offset is set.
     */
    public final static byte TURN_UNKNOW=10;//不需要转向
    /**
     * As m_cturn it makes updataPos copy m_ctx and m_cty straight into the step with no corner
     * probe, so only sprite.canmove() decides whether the step happens.
     */
    public final static byte TURN_SIDELING=4;//给定速度行走
    public final static String PATH_NAME="system/1";//地形图片 系统图素
    
    public final static byte ProEx_HEAD_IDX=1;
    public final static byte ProEx_NAME_IDX=0;
    public final static byte ProEx_CAN_USEPRO=2;
    
    public final static byte Pro_LEVEL=0;//等级属性索引
    public final static byte Pro_HP=1;
    public final static byte Pro_MAX_HP=2;
    public final static byte Pro_PROFESSION=2;//职业属性索引
    public final static byte Pro_MP=3;
    public final static byte Pro_ANIME=0;//图片ID属性索引
    public final static byte Pro_SPEED_IDX=3;
    public final static byte Pro_MAX_ANGER=6;
    public final static byte Pro_MAX_MP=4;
    public final static byte Pro_ANGER=5;
    public final static byte Pro_BigHead=1;
    public final static byte Pro_SPEED=9;
    public final static byte Pro_AD=8;
    public final static byte Pro_ACT=7;
    public final static byte Pro_ExNum=4;//人物属性计算 额外属性的个数
    public final static byte Pro_VIOLENCE=10;
    public final static byte Pro_HIT=11;
    public final static byte Pro_EVI=12;
    public final static byte Pro_GOLD=13;
    public final static byte Pro_EXP=14;
    public final static byte Pro_EETCH=15;
    
    public final static short USE_PRO_NEED_FETCH=5;//使用血兰所需功绩
    
    public final static int LU_POS_IDX=0;
    public final static int LU_MAXHP=1;
    public final static int LU_MAXMP=2;
    public final static int LU_ACT=3;
    public final static int LU_AD=4;
    public final static int LU_SPEED=5;
    public final static int LU_VIOLENCE=6;
    public final static int LU_EVI=7;
    
    
    public  final static int MAX_LEVEL=99;//最大等级
    public final static int MAX_HPMP=99999;//血量魔量上限
    public final static int MAX_PROPERTY=9999;//人物攻击,防御等属性上限
    public final static int MAX_FETCH=99999;//功绩值上限
    public final static int MAX_EXP=9999999;//经验值上限等级*升级经验
    
    public final static int MAX_GOLD=9999999;//金币上限
    
    public final static int MAX_PK_SCORE=99999;//PK分上限
    public final static int MAX_PROPERTY_VELUE=999;//最终计算出来的结果上限
    public final static int MAX_SP3_ANIMEIDX=1000;//与修炼有关
    public final static int MIN_SP3_ANIMEIDX=500;
    
    public final static int STATE=70;
    
    public final static int MAX_SUCCESSNUM=999;//连续击中次数上限
    public final static int MAX_DEATH_FRAME=500;//用于特效
    public final static int MAX_ANGER=999;//最大怒气值
    public final static int MAX_ITEM=99;//每类物品携带上限
    /**
     * Stage codes run from 0 to 2. Control.update itself picks only STAGE_WALK, on frames where a
     * step moves or starts, or STAGE_STAND otherwise.
     */
    public final static byte MAX_STAGE=3;//人物站立行走等状态
    public final static byte STAGE_STAND=0;
    public final static byte STAGE_WALK=1;
    public final static byte STAGE_NOANI=2;
    public final static int ST_MENU_WIDTH=180;//编辑状态下底端菜单条码宽度
    public final static int ST_MENU_COUNT=5;//编辑状态下底端菜单条码个数
    public final static byte SENDMSG_MONEY_IDX=21;//显示金钱的索引
    
    public final static short SALE_PRICE=5;//回收价格
    
    public final static short MAX_RECORD_NUM=3;//3个记录
    public final static String RECORD_NAME="rpg2_v2_record";
    
    
    
    public final static short NAME_IMG_WIDTH=55;//两字号码渲染图
    public final static short NAME_IMG_HEIGHT=18;
    
    public final static int STD_LEVEL=0;//等级
    
    public final static byte CONTINUE_ITEM=1;//连续存在物品
    
    public final static byte START_NEWGAME=0;//新游戏开始
    
    public final static int MESBOX_BACKIDX=1;//那条中间滚动的向量是背景
    
    /**
     * Message indices 0 to 21 are chained, each one past the last, so inserting an entry shifts
     * every later chained index. For example, TEXT_UNFIX works out to 20 and TEXT_CANTSALE to 21.
     */
    public final static byte TEXT_MAGIC_LEVELUP_SUCCEED=0;//说明文字索引 升级成功消息提示
    public final static byte TEXT_EQUIP_SUCCEED=(byte)(TEXT_MAGIC_LEVELUP_SUCCEED+1);//装备成功
    public final static byte TEXT_GETITEM=(byte)(TEXT_EQUIP_SUCCEED+1);//获得物品
    public final static byte TEXT_GETMONEY=(byte)(TEXT_GETITEM+1);//获得金钱
    public final static byte TEXT_LEARN_SKILL=(byte)(TEXT_GETMONEY+1);//获得技能
    public final static byte TEXT_GET_PROP=(byte)(TEXT_LEARN_SKILL+1);//获得特殊功能
    public final static byte TEXT_LEVELUP_TIP=(byte)(TEXT_GET_PROP+1);//升级提醒
    public final static byte TEXT_GETEXP=(byte)(TEXT_LEVELUP_TIP+1);//获得经验
    public final static byte TEXT_FIGHT_LOSE=(byte)(TEXT_GETEXP+1);//主角死亡
    public final static byte TEXT_MP_LACK=(byte)(TEXT_FIGHT_LOSE+1);//魔法不足
    public final static byte TEXT_NO_SKILL=(byte)(TEXT_MP_LACK+1);//没有学习到技能
    
    public final static byte TEXT_CANNOT_USE_PROP=(byte)(TEXT_NO_SKILL+1);//不能使用技能
    public final static byte TEXT_FIGHTING_CANUSE=(byte)(TEXT_CANNOT_USE_PROP+1);//战斗中可用
    public final static byte TEXT_MAGIC_MAXLEVEL=(byte)(TEXT_FIGHTING_CANUSE+1);//技能已升级到最高级
    public final static byte TEXT_EQUIP_LEVEL_LIMIT=(byte)(TEXT_MAGIC_MAXLEVEL+1);//装备出战能力不足无法装备
    public final static byte TEXT_EQUIP_POSTION_ERROR=(byte)(TEXT_EQUIP_LEVEL_LIMIT+1);//装备部位不对

    public final static byte TEXT_ITEM_FULL=(byte)(TEXT_EQUIP_POSTION_ERROR+1);//背包已满
    public final static byte TEXT_MONEY_LACK=(byte)(TEXT_ITEM_FULL+1);//金钱不足
    public final static byte TEXT_NOUGHT_ITEM=(byte)(TEXT_MONEY_LACK+1);//身上无该物品
    public final static byte TEXT_EQUIP_EQUAL_OLD=(byte)(TEXT_NOUGHT_ITEM+1);//新换上的 跟旧装备属性一样
    public final static byte TEXT_UNFIX=(byte)(TEXT_EQUIP_EQUAL_OLD+1);//未修复
    /**
     * The fixed literals 22 to 30 fill the range after TEXT_CANTSALE (21). With TEXT_UNABLE_SAVE
     * chained to 27 and the chain resuming at 31, each index from 0 to 47 is used exactly once.
     */
    public final static byte TEXT_ANGER_LACK=24;//怒气不足
    public final static byte TEXT_CANTSALE=(byte)(TEXT_UNFIX+1);//不能丢弃
    public final static byte TEXT_ITEMUNIT=23;//单位
    public final static byte TEXT_SALE=22;//丢弃
    public final static byte TEXT_INVALID_RECORD=25;//非法记录
    public final static byte TEXT_EMPTY_RECORD=29;//空记录
    public final static byte TEXT_FETCH_LACK=28;//功绩不足
    public final static byte TEXT_SAVE_OVER=26;//记录上限
    public final static byte TEXT_UNABLE_SAVE=(byte)(TEXT_SAVE_OVER+1);//内部原因不能记录
    public final static byte TEXT_START_ATTACK=30;//开始攻击
    public final static byte TEXT_START_SKILL=(byte)(TEXT_START_ATTACK+1);//开始使用技能
    public final static byte TEXT_START_USE_PROPERTY=(byte)(TEXT_START_SKILL+1);//开始使用特殊功能
    public final static byte TEXT_OPEN_SOUND=(byte)(TEXT_START_USE_PROPERTY+1);//打开音效
    public final static byte TEXT_CONFIRM_LOAD_RECORD=(byte)(TEXT_OPEN_SOUND+1);//确定读取记录
    public final static byte TEXT_BUY=(byte)(TEXT_CONFIRM_LOAD_RECORD+1);//购买
    
    /**
     * Continues the chain at 36, after TEXT_BUY (35); the last chained entry,
     * TEXT_SKILL_LEVEL_TAG, comes to 47.
     */
    public final static byte TEXT_CUR_RECORD_EMPTY=(byte)(TEXT_BUY+1);//当前记录为空
    public final static byte TEXT_REPLACE_RECORD=(byte)(TEXT_CUR_RECORD_EMPTY+1);//是否替换此记录
    public final static byte TEXT_CONFIRM_SAVE_RECORD=(byte)(TEXT_REPLACE_RECORD+1);//当前记录已存在 请确定是否替换此记录
    
     public final static byte TEXT_SEL_ITEM=(byte)(TEXT_CONFIRM_SAVE_RECORD+1);//物品
     public final static byte TEXT_SEL_WARE=(byte)(TEXT_SEL_ITEM+1);//仓库
     public final static byte TEXT_SEL_SKILL=(byte)(TEXT_SEL_WARE+1);//技能
     
     public final static byte TEXT_TASK_INCERTITUDE=(byte)(TEXT_SEL_SKILL+1);//是否确定执行次任务
     
     public final static byte TEXT_YESCANCEL=(byte)(TEXT_TASK_INCERTITUDE+1);//是置换
     
     public final static byte TEXT_REPLACECANCEL=(byte)(TEXT_YESCANCEL+1);//否置换
     
     public final static byte TEXT_FIGHT_AWARD=(byte)(TEXT_REPLACECANCEL+1);//获得战利品
     
     public final static byte TEXT_SKILL_LEVEL_UP=(byte)(TEXT_FIGHT_AWARD+1);//技能升级
     
     public final static byte TEXT_SKILL_LEVEL_TAG=(byte)(TEXT_SKILL_LEVEL_UP+1);//技能级别
    
    public final static byte SKILL_IGNORE_MISS=23;//技能无视对方闪躲    
    
    public final static int FIGHT_SERIAL=80;//战斗增加的序列
    
    public static final short MAX_CHOICE_ROW=4;
    public static final short MAX_CHOICE_WIDTH=384;
    
    public final static int MAX_QUEUE_LENGTH=5;
    /**
     * The fight speed list holds two more entries than the queue: 5+2 = 7.
     */
    public final static int MAX_FIGHT_SPEED_LIST_LEN=MAX_QUEUE_LENGTH+2;
    public final static int SPEED_LIST_IMG_W=30;
    
    /**
     * Instance.Init passes it to setFPS, and C_Serial uses it to turn pause seconds into frames.
     */
    public final static int FRAMES_PER_SECOND=24;
    public final static int DEFAULT_DELAY=30;
    
    /**
     * Half of SCREEN_WIDTH and SCREEN_HEIGHT: 240 and 160.
     */
    public final static short UI_X=240;
    public final static short UI_Y=160;
    
    public static final int MESBOX_SPACE_BETWEEN=9;
    
}
