/*
 * Provides a millisecond stopwatch, a per-interval call counter and a date stamp. Start and Stop
 * share calc as the start time. Count reuses calc and time as its window start and running count,
 * so mixing Count with Start or Stop on one instance disturbs both.
 */
package com.beldarex.Image_Converter_Pro;

import java.util.Calendar;
import java.util.Locale;

public class Timer
{
    private long calc;
    public  long time;
    public  long ticks;

    
    
    /*------------------------------------- Constructor ----------------------------------------------
	------------------------------------------------------------------------------------------------*/
    public Timer()
    {
    	this.calc  = 0;
    	this.time  = 0;
    	this.ticks = 0;
    }
    
    
    
    /*------------------------------------------------------------------------------------------------
     *           Start
	------------------------------------------------------------------------------------------------*/
    public void Start()
    {
        this.ticks = 0;        
        // calc comes from currentTimeMillis, so changes to the wall clock shift the measured
        // interval.
        this.calc = System.currentTimeMillis();
    }
    
    
    
    /*------------------------------------------------------------------------------------------------
     *           Stop : Returns the milliseconds elapsed since Start
	------------------------------------------------------------------------------------------------*/
    public long Stop()
    {
    	this.time = System.currentTimeMillis();
        this.time = this.time - this.calc;

        return this.time;
    }
    
    
    
    /*--------------------------------------------------------------------------------------------------
     *           Count : Re-usable timer that gives you the opportunity of delay time
     *-------------------------------------------------------------------------------------------------*/ 
    public long Count( long delay )
    {
        // Each call inside the window adds one to time. The first call after delay ms moves that
        // count into ticks and starts a new window. Called once per frame with delay 1000, ticks
        // becomes the frames counted in the last second.
        if( System.currentTimeMillis() > this.calc + delay )
        {
            this.ticks = this.time;
            this.time = 0;
            this.calc = System.currentTimeMillis();
        }
        else 
        	this.time++;        
        
        // Returns the count from the last completed window, which is 0 until the first window
        // ends.
        return this.ticks;
    }
    
    
    
    /*--------------------------------------------------------------------------------------------------
     *            Get_Day_Stamp : Year in the upper bits, day of the year in the lower 9 bits
     *-------------------------------------------------------------------------------------------------*/ 
    public static int Get_Day_Stamp()
    {
    	int year,days,stamp;

    	Calendar c = Calendar.getInstance(Locale.getDefault());

    	year = c.get(Calendar.YEAR);
    	days = c.get(Calendar.DAY_OF_YEAR);

    	// The day of year is at most 366 and fits the 9-bit field, so day 45 of year Y gives
    	// Y*512+45. Because the year sits above the day, stamps compare in date order.
    	stamp  = ( (year & 0xffff) << 9 ) + (days & 0x1ff);

    	return stamp;
    }
}
