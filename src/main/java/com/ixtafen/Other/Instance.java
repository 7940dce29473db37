/*
 * The entry object that the engine drives. Init sets up a fixed 480x320 buffer at
 * FRAMES_PER_SECOND, scales it to the device's physical resolution and starts WebNet setup on a
 * background thread. It then registers the welcome and game UIs and activates the welcome one. The
 * static m_instance gives other classes this object. The thread sets initQQNetOver when
 * WebNetInterface.Init returns, and that flag gates every later WebNet call; QQGameCenterEvent
 * carries the SMS result that getChargeStatus reads.
 */
package com.ixtafen.Other;

import com.game.Engine.EngineParams;
import com.game.Engine.Graphics;
import com.game.Engine.IInstance;
import com.game.Engine.Manager;
import com.game.Engine.Midlet;
import com.tencent.webnet.WebNetEvent;
import com.tencent.webnet.WebNetInterface;

public class Instance extends IInstance{
    
    public Manager m_manager;
    public CGameApp m_GameApp;
    public S_Fight m_Fight;
    public CSceneManager m_Scene;
    public CWelcome m_Welcome;
    public CTitle m_Title;
    public static Instance m_instance;
    public boolean m_IsEndCreate=true;
    
    
    private QQGameCenterEvent m_sms_event = null;
    public static boolean m_EnableContinue = false;
    private static boolean initQQNetOver=false;
    public int saveSoundStatus;
    
    
    
    public Instance(){
        m_instance=this;
    }
    
    @Override
    public void Init(Manager m){
        m_manager=m;
        EngineParams params=new EngineParams();
        params.cpid=0;
        params.gameid=0;
        params.gamekey=null;
        params.createShortCut=true;
        m_manager.InitEngine(params);
        m_manager.setSingleBufferOn(Info.SCREEN_WIDTH, Info.SCREEN_HEIGHT);
        m_manager.setDefaultFontSize(20);
        m_manager.setFPS(Info.FRAMES_PER_SECOND);
        // The scale is physical size over the logical 480x320 buffer, so a 960x640 screen gives
        // 2.0 on both axes.
        float scaleW = m_manager.getPhysicalResolutionWidth()/480.f;
        float scaleH = m_manager.getPhysicalResolutionHeight()/320.f;
        m_manager.setViewPortSize(Info.SCREEN_WIDTH, Info.SCREEN_HEIGHT, false);
        m_manager.setViewPortPos(0, 0);
        m_manager.setScaleSize(scaleW, scaleH);
        m_manager.OptimizerBitmap(true);
        
        // Returns at once; WebNet calls stay disabled until the thread sets initQQNetOver.
        initQQNet();
        
        m_Welcome=new CWelcome();
        m_GameApp=new CGameApp();
        m_manager.addUI(m_GameApp);
        m_manager.addUI(m_Welcome);
        // ReadIni runs on the game UI after both UIs are registered and before the welcome UI
        // becomes active.
        m_GameApp.ReadIni();
        m_manager.changeActiveUI(m_Welcome);
    }

    @Override
    public void Release(Manager m){
        
    }

    @Override
    public void paint(Graphics g) {
        
    }
    
    @Override
    public void SysEvent(int type, int para){
        switch(type){
            case 2:{
				try{
					if (initQQNetOver) {
					   WebNetInterface.SetCurActivity(Midlet.instance);
					}
				}catch(Exception e){}
                break;
            }
            case 3:{
                if (initQQNetOver) {
                   WebNetInterface.Destroy();//退出webnet
                }
                break;
            }
            default:
                break;
        }
    }
    
    
    /**
     * Returns -1 while a callback is pending, 1 or 0 once it arrives, and 0 before WebNet is up.
     * Reading a result clears isCallBackOver, so each callback is reported once and later calls
     * return -1 until the next one arrives.
     */
    @Override
    public int getChargeStatus() {
        if (m_sms_event!=null && initQQNetOver==true) {
            if(!m_sms_event.isCallBackOver){
               return -1;//还没有得到回调结果
            }
           
            m_sms_event.isCallBackOver = false;
            return m_sms_event.SendSmsOK ? 1: 0;
        }else{
           return 0;//联网还没初始化成功
        }
        
    }
    
    /**
     * Replaces the game UI with a fresh CGameApp and makes it active. Any exception is swallowed,
     * so callers get no signal if a step fails.
     */
    public void reset(){
        try {
            m_manager.resetAll();
            m_manager.RemoveUI(m_GameApp);
            System.gc();
            m_GameApp=new CGameApp();
            m_manager.addUI(m_GameApp);
            m_manager.changeActiveUI(m_GameApp);
        } catch (Exception e) {}
    }
    
    public void initQQNet() {
        
        m_sms_event = new QQGameCenterEvent();
        
        try {
            Thread startQQNet = new Thread() {
                @Override
                public void run() {
                    WebNetInterface.Init(Manager.m_midp, m_sms_event);
                    initQQNetOver=true;
                }
            };

            startQQNet.start();

        }catch(Exception e){}
    }
    
    /**
     * Inner class holding the last SMS callback result; the WebNet callback writes its fields, and
     * getChargeStatus reads and resets them.
     */
    public class QQGameCenterEvent implements WebNetEvent {
        

        public boolean SendSmsOK = false;
        public boolean isCallBackOver = false;

        @Override
        public  boolean SendSMSCB(int arg0,String arg1){
            // Only result code 1040 counts as a successful send; any other code records a failure.
            SendSmsOK = (arg0 == 1040 ? true : false); 
            isCallBackOver = true;
            return true;

        }

        @Override
        public  boolean SyncMicBlogCB(int arg0,String arg1){
            return false;

        }
    }

    
}
