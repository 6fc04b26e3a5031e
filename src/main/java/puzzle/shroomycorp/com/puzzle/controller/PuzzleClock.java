/*
 * Measures elapsed play time in milliseconds across pause and resume, and while running calls a
 * listener about once a second from a java.util.Timer thread. Elapsed time is the banked mInterval
 * plus the live span since mStartTime. pause() banks that span and zeroes mStartTime, and
 * getInterval() checks for zero to tell whether a span is open.
 */
package puzzle.shroomycorp.com.puzzle.controller;

import java.util.Timer;
import java.util.TimerTask;

public class PuzzleClock {
    public static final int STATE_PAUSED = 0;
    public static final int STATE_TICKING = 1;


    private Timer mTimer;
    private long mInterval;
    private long mStartTime;
    private int mState = STATE_PAUSED;
    private TickListener mTickListener;


    public void setTickListener(TickListener tickListener){
        mTickListener = tickListener;
    }

    public void resume(){

        // Only a paused clock opens a new span and timer, so calling resume twice does not stack
        // timers.
        if(mState == STATE_PAUSED){
            mStartTime = System.currentTimeMillis();
            startTimer();
        }
        mState = STATE_TICKING;
    }

    private void startTimer(){
        mTimer = new Timer();
        mTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                fireTick();
            }
        },0,1000);
    }

    public void pause(){
        if(getState() == STATE_TICKING){
            mInterval+=System.currentTimeMillis()-mStartTime;
            mState = STATE_PAUSED;
            // A cancelled Timer cannot schedule again, which is why startTimer builds a fresh one
            // on each resume.
            mTimer.cancel();
            mStartTime = 0;
        }
    }

    public void reset(){
        pause();
        mInterval=0l;
    }

    public long getInterval(){
        if(mStartTime != 0){
            return mInterval + (System.currentTimeMillis() - mStartTime);
        }
        return mInterval;
    }

    public int getState() {
        return mState;
    }

    public void setInterval(long interval) {
        mInterval = interval;
    }



    private void fireTick(){
        // Reads the field once so the null check and the call use the same listener even if
        // another thread replaces it.
        TickListener tickListener = mTickListener;
        if(tickListener != null){
            tickListener.onTick();
        }
    }




    public interface TickListener{
        void onTick();
    }
}
