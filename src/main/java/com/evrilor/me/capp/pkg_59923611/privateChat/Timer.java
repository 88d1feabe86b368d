/*
 * Runs one background thread that calls a supplied Callable every five seconds until it is killed.
 * getInstance creates one shared Timer. kick starts the thread the first time; after that it
 * interrupts it, which either forces an immediate call or resumes a thread paused by stopTimer.
 * The volatile flags isRunning and stop carry these requests to the loop in run, and killTimer
 * ends it for good.
 */
package com.evrilor.me.capp.pkg_59923611.privateChat;

import android.util.Log;

import java.util.concurrent.Callable;

public  class Timer<V> extends Thread  {
    private final static String  TAG_NAME = Timer.class.getSimpleName() ;
    /**
     * Milliseconds between calls, and the back-off after a failed call.
     */
    private static final  int  counter =  5*1000 ;
    private volatile boolean  isRunning = false  ;
    private volatile boolean  stop = true  ;
    private Callable<V>  grabber ;
    private static Timer INSTANCE  ;

    private Timer(Callable<V>   grabber) {
        setMessageGrabber(grabber);
    }

    /**
     * Only the first callable takes effect through this path; later ones reach the instance only
     * through setMessageGrabber.
     */
    public static <V> Timer getInstance(Callable<V>   callable){
        if(INSTANCE==null){
            synchronized (Timer.class){
                if(INSTANCE==null){
                    Log.d(TAG_NAME,"TIMER INSTANCE CREATED") ;
                    INSTANCE = new Timer(callable) ;
                }
            }
        }
        return  INSTANCE ;
    }



    public void setMessageGrabber(Callable<V>   callable){
        grabber = callable;
    }



    /**
     * A running thread's sleep is cut short so it calls the Callable at once. A thread paused by
     * stopTimer takes the interrupt as a signal to resume.
     */
    public   void  kick(){
        Log.d(TAG_NAME,"TIMER KICKED  STOP IS " + (stop ? "true" :"false") + " running is " + ( isRunning ? "true" :"false"));
        // A thread starts only once: after killTimer it has ended, or is ending, for good.
        if(stop && !isRunning && getState() == State.NEW){
            Log.d(TAG_NAME,"TIMER THREAD NOT RUNNING STARTING IT");
            // The flags are set before the thread starts, so that its loop sees them.
            isRunning = true ;
            stop  = false ;
            start() ;
        }else {
            if(!isInterrupted()) interrupt();
        }
    }

     /**
      * Pauses rather than ends the thread. With isRunning false, the interrupt drops the loop into
      * its paused wait. stop stays false, so a later kick can resume it.
      */
     void  stopTimer(){
        Log.d(TAG_NAME,"STOPPING THE TIMER ");
        isRunning =  false  ;
        Log.d(TAG_NAME,"IS STOP VARIABLE IS "+(stop ? "true" :"false") + " IS RUNNING VARIABLE IS "+ (isRunning ? "true" :"false"));
        Log.d(TAG_NAME,"Interrupting Timer Thread noew ");

        interrupt() ;
    }

     /**
      * Sets the flags and wakes the thread, so the loop ends, paused or not.
      */
     void killTimer(){
        isRunning =  false  ;
        stop  = true ;
        interrupt() ;
    }



    @Override
    public void run() {
        Log.d(TAG_NAME,"STARTED TIMER THREAD") ;
        while (!stop){
            try{
                Log.d(TAG_NAME,"Starting Up the Poller") ;
                // The Callable's result is discarded. Any exception other than
                // InterruptedException is logged and followed by a five-second back-off.
                grabber.call() ;
                Log.d(TAG_NAME,"Timer Thread Sleeping ") ;
                sleep(counter) ;
            }catch (InterruptedException ie){
                Log.d(TAG_NAME,"Timer Thread Was Interrupted ");
                // paused until interrupted again
                while (!isRunning && !stop){
                    try{
                        Log.d(TAG_NAME,"TIMER THREAD WILL BE SLEEPING.WON'T PROCEED TO CALL UNTIL YOU SAY ME SO ") ;
                        // 5,000,000 ms, about 83 minutes. If it passes without an interrupt, the
                        // loop checks the flags and sleeps again.
                        sleep(5*1000*1000) ;
                    }catch (InterruptedException te){
                        // killTimer's interrupt lands here too, but it has also set stop, so both
                        // loops then end.
                        isRunning = true ;
                        Log.d(TAG_NAME,"TIMER THREAD RESUMED HAHAHHA NOW I WILL CALL ") ;
                    }
                }
            }catch (Exception e){
                Log.d(TAG_NAME,"SPECIFIC EXCEPTION HAVE A LOOK HERE ") ;
                e.printStackTrace() ;
                // An interrupt here only ends the back-off early, and the loop goes on calling
                // even when stopTimer sent it.
                try{
                    sleep(counter) ;
                }catch (InterruptedException ie){

                }
            }
        }
    }

    public  boolean isRunning(){
        return isRunning ;
    }
}
