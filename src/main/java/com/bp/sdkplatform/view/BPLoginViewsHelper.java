/*
 * Builds the login-flow pages lazily inside the ViewFlipper that BPLoginActivity holds, and
 * switches between them with slide animations. arrayID maps each VIEW_ID constant to the flipper
 * child index where its page was added, with -1 meaning not built yet. mCurrId records the page on
 * display. init must run first to clear that mapping and supply the context used to build pages.
 * showPrevious carries out back navigation from the current page.
 */
package com.bp.sdkplatform.view;

import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import com.bp.sdkplatform.activity.BPLoginActivity;
import com.bp.sdkplatform.util.BPLoginUtil;
import com.bp.sdkplatform.util.MResource;

/**
 * 登录注册页面管理
 *
 */
public class BPLoginViewsHelper {

    public static final int VIEW_ID_login = 0;
    public static final int VIEW_ID_register = 1;
    public static final int VIEW_ID_find_password = 2;
    public static final int VIEW_ID_protocol = 3;
    public static final int VIEW_ID_login_by_other = 4;
    public static final int VIEW_ID_find_pwd_by_appeal = 5;
    public static final int VIEW_ID_fast_enter = 6;
    public static final int VIEW_ID_version_check = 7;
    public static final int VIEW_ID_reg_choose = 8;

    private static Context mContext = null;

    /**
     * Size of arrayID; every VIEW_ID (0 to 8) must stay below it, or the array lookups throw
     * ArrayIndexOutOfBoundsException.
     */
    public static final int max_lenght = 9;
    private static int mCurrId = -1;
    private static int[] arrayID = new int[max_lenght];

    public static Context getContext() {
        return mContext;
    }

    /**
     * Children are always fetched through BPLoginActivity.getViewFlipper(), not through the
     * flipper argument. Resetting mCurrId to -1 lets the next setDisplayedChild call go ahead for
     * any id.
     */
    public static void init(ViewFlipper v, Context context) {
        mContext = context;
        for (int i = 0; i < arrayID.length; i++) {
            arrayID[i] = -1;
        }
        mCurrId = -1;
    }
    
    public static int getCurrentId(){
        return mCurrId;
    }

    /**
     * Returns null for a page that has not been built yet.
     */
    public static View getView(int id) {
        if (arrayID[id] == -1) {
            return null;
        }
        ViewFlipper mViewFlipper = BPLoginActivity.getViewFlipper();
        return mViewFlipper.getChildAt(arrayID[id]);
    }

    /**
     * Does nothing if the page is already on display. On a first visit, the child count taken
     * before addView is the new page's index: with two children present, showing the register page
     * adds it at index 2 and sets arrayID[1] = 2.
     */
    public static void setDisplayedChild(int id, boolean isNext) {
        if (id != mCurrId) {
            ViewFlipper mViewFlipper = BPLoginActivity.getViewFlipper();
            mCurrId = id;
            if (arrayID[id] == -1) {
                int count = mViewFlipper.getChildCount();

                switch (id) {
                    case VIEW_ID_register:
                        mViewFlipper.addView(new BPRegByHandView(mContext));
                        break;
                    case VIEW_ID_login:
                        mViewFlipper.addView(new BPLoginView(mContext));
                        break;
                    case VIEW_ID_find_password:
                        mViewFlipper.addView(new BPFindPasswordView(mContext, true));
                        break;
                    case VIEW_ID_fast_enter:
                        mViewFlipper.addView(new BPFastEnterView(mContext));
                        break;
                    case VIEW_ID_reg_choose:
                        mViewFlipper.addView(new BPRegChooseView(mContext));
                        break;
                    default:
                        break;
                }
                arrayID[id] = count;
            }
            if (id > -1) {
                // isNext chooses the forward (leftward) slide; otherwise the backward (rightward)
                // slide is used.
                if (isNext) {
                    setLeftAnim();
                } else {
                    setRightAnim();
                }
                mViewFlipper.setDisplayedChild(arrayID[id]);
            }
        }

    }
    
    /**
     * Register and fast-enter go back to the choice page. From login, the dialog is dismissed and
     * init(null, null) clears the mapping and the context, so init must be called with a context
     * before pages are built again. Find-password returns to login only when checkPopupWindow()
     * returns false. Every other page returns to login.
     */
    public static void showPrevious(){
        if ((VIEW_ID_register == mCurrId) || (VIEW_ID_fast_enter == mCurrId)) {
            setDisplayedChild(VIEW_ID_reg_choose,false);
        } else if (VIEW_ID_login == mCurrId) {
            BPLoginUtil.dismissDiagListen();
            init(null, null);
        } else if(VIEW_ID_find_password == mCurrId){
            ViewFlipper mViewFlipper = BPLoginActivity.getViewFlipper();
            BPFindPasswordView findPasswordView = (BPFindPasswordView)mViewFlipper.getChildAt(arrayID[mCurrId]);
            if (!findPasswordView.checkPopupWindow()) {
                setDisplayedChild(VIEW_ID_login, false);
            }
            
        }else{
            setDisplayedChild(VIEW_ID_login, false);
        }
    }

    /**
     * 和android动画类型的对应关系： bp_push_left_in：从右向左进入的动画  
     * bp_push_left_out：从右向左出去的动画
     * bp_push_right_in：从左向右进入的动画  
     * bp_push_right_out： 从左向右出去的动画
     */
    private static void setLeftAnim() {
        ViewFlipper mViewFlipper = BPLoginActivity.getViewFlipper();
        mViewFlipper.setInAnimation(mContext,
                MResource.findAnim(mContext, "bp_push_left_in"));
        mViewFlipper.setOutAnimation(mContext,
                MResource.findAnim(mContext, "bp_push_left_out"));
    }

    /**
     * Used for backward moves, for example every navigation from showPrevious.
     */
    private static void setRightAnim() {
        ViewFlipper mViewFlipper = BPLoginActivity.getViewFlipper();
        mViewFlipper.setInAnimation(mContext,
                MResource.findAnim(mContext, "bp_push_right_in"));
        mViewFlipper.setOutAnimation(mContext,
                MResource.findAnim(mContext, "bp_push_right_out"));
    }

}
