/*
 * Angle helpers used across the program: an integer angle from a vector, degree and radian
 * conversion, whole-degree cosine and sine tables built once when the class loads, point rotation,
 * the shortest turn direction, and a 16-sector direction estimate. Rotate_Point reads the tables
 * and leaves its result in the static x and y fields. A caller must read those fields right after
 * the call, before any later call overwrites them.
 */
package com.beldarex.Image_Converter_Pro;

public class Angles {

		public static final double SQUARE_ROOT_OF_HALF = .7071067811865475D,
		SQUARE_ROOT_OF_TWO = 1.4142135623730951D, MULTIPLY_FOR_RADIANS = 0.017453292519943295D,
		MULTIPLY_FOR_DEGREES = 57.29577951308232D;
		public static int x, y;
		
		/**
		 * The vector is (b, a), and atan2 receives it as (a, b), so b plays x and a plays y. The
		 * result is truncated to whole degrees 0..359. Example: (1, -1) gives -π/4, which is
		 * shifted to 7π/4 and becomes 315.
		 */
		public static final int Angle( int b, int a ) {
			if ( b == 0 && a == 0 ) return 0;
			double _angle = Math.atan2( a, b );
		//project angle 0 to 2pi
			if ( _angle < 0 ) _angle += 6.283185307179586;
			return ( int )( _angle / 3.141592653589793 * 180 );
		}

		/**
		 * Same steps as Angle, but the radians are truncated to an int, so the only possible
		 * results are 0 through 6.
		 */
		public static final int Angle_Radians( int b, int a ) {
			if ( b == 0 && a == 0 ) return 0;
			double _angle = Math.atan2( a, b );
			if ( _angle < 0 ) _angle += 6.283185307179586;
			return ( int ) _angle;
		}
		
		public static double Degrees_To_Radians( int degrees ){ return ( double ) degrees * MULTIPLY_FOR_RADIANS; }
		
		public static int Radians_To_Degrees( double radians ){ return ( int )( radians * MULTIPLY_FOR_DEGREES ); }
		
		public static double[] Cos = new double[361], Sin = new double[361];
		
		static {
			double r;
			// Index 360 is not filled by this loop; it is copied from index 0 below, so any index
			// from 0 to 360 is valid.
			for ( int i = 0; i < 360; i++ ) {
				r = i *  3.141592653589793 / 180.0;
				Cos[ i ] =  Math.cos( r );
				Sin[ i ] =  Math.sin( r );
			}
			// Exact zeros replace the tiny leftovers that cos and sin return at these quarter
			// turns.
			Cos[ 90 ]  = 0;
			Cos[ 270 ] = 0;
			Sin[ 0 ]   = 0;
			Sin[ 180 ] = 0;
			Cos[ 360 ] = Cos[ 0 ];
			Sin[ 360 ] = Sin[ 0 ];
		}
		
		// Rotates (x, y) around the center; the result is stored in Angles.x and Angles.y
		public static boolean Rotate_Point( int x, int y, int use_angle, int x_center, int y_center ) {
			
			double addx = x - x_center;
			double addy = y - y_center;
			
			while ( use_angle < 0 ) use_angle += 360;
			while ( use_angle >= 360 ) use_angle -= 360;
			
			// The int cast truncates toward zero, so a rotated coordinate of -2.7 is stored as -2.
			Angles.x = ( int )( (addx * Cos[ use_angle ] - addy * Sin[ use_angle ] ) + x_center );
			Angles.y = ( int )( (addx * Sin[ use_angle ] + addy * Cos[ use_angle ] ) + y_center );
			
			return true;
		}
		
		//Returns the shortest rotational direction from angle1 to angle2
		public static int Rotational_Direction(int angle1 , int angle2){
    		int a1=0;
    		
    		// Example: from 350 to 10 the gap is 340, giving -1, and from 10 to 350 the gap is
    		// also 340, giving 1. A gap of exactly 180 gives -1 from either side.
    		if(angle1 == angle2){return 0;} //none
    		else if(angle1 > angle2){
    			a1=angle1-angle2;
    			if(a1<180){
    				return 1;//ccw
    			}else{
    				return -1;//cw
    			}
    		}else{
    			a1=angle2-angle1;
    			if(a1<=180){
    				return -1;//cw                                 
    			}else{
    				return 1;//ccw
    			}
    		}
		}	
		
		// Approximates the direction of (d, e) as one of 16 sectors using shift arithmetic
		int Angle_Dir_2d( int d, int e ) {

			int c = G.abs( d ), b = G.abs( e );

			if ( d >= 0 ) {
			if ( e >= 0 ) {	
			if ( c >= b ) {
			// (c>>2)-(c>>4)+(c>>6) is about 0.203 of c, and the four-shift sum is about 0.672 of
			// c. The sign branches and the comparison of c with b pick a base sector, and these
			// two cuts split it. Example: c=64, b=20 gives 13 and 43, so 20 falls between them and
			// the result is 1.
			if ( b >= ( c >> 2 ) - ( c >> 4 ) + ( c >> 6 ) ) {
			if ( b > ( ( c >> 1 ) + ( c >> 3 ) + ( c >> 5 ) + ( c >> 6 ) ) ) return 2;
			else return 1;
			}
			else return 0;
			} else {
			if ( c >= ( b >> 2 ) - ( b >> 4 ) + ( b >> 6 ) ) {
			if ( c > ( ( b >> 1 ) + ( b >> 3 ) + ( b >> 5 ) + ( b >> 6 ) ) ) return 2;
			else return 3;
			} else 
			return 4;
			}
			} else {
			if ( b >= c ) {
			if ( c > ( ( b >> 2 ) - ( b >> 4 ) + ( b >> 6 ) ) ) {
			if ( c > ( ( b >> 1 ) + ( b >> 3 ) + ( b >> 5 ) + ( b >> 6 ) ) ) return 14;
			else return 13;
			} else 
			return 12;
			} else {
			if ( b > ( ( c >> 2 ) - ( c >> 4 ) + ( c >> 6 ) ) ) {
			if ( b >= ( ( c >> 1 ) + ( c >> 3 ) + ( c >> 5 ) + ( c >> 6 ) ) ) return 14;
			else return 15;
			}
			else return 0;
			}
			}
			} else {

			if ( e >= 0 ) {	
			if ( b >= c ) {
			if ( c > ( ( b >> 2 ) - ( b >> 4 ) + ( b >> 6 ) ) ) {
			if ( c > ( ( b >> 1 ) + ( b >> 3 ) + ( b >> 5 ) + ( b >> 6 ) ) ) return 6;
			else return 5;
			} else 
			return 4; 
			} else 
			if ( b > ( ( c >> 2 ) - ( c >> 4 ) + ( c >> 6 ) ) ) {
			if ( b >= ( ( c >> 1 ) + ( c >> 3 ) + ( c >> 5 ) + ( c >> 6 ) ) ) return 6;
			else return 7;
			}
			else return 8; 
			} else {
			if ( c >= b ) {
			if ( b > ( ( c >> 2 ) - ( c >> 4 ) + ( c >> 6 ) ) ) {
			if ( b > ( ( c >> 1 ) + ( c >> 3 ) + ( c >> 5 ) + ( c >> 6 ) ) ) return 10;
			else return 9;
			} 
			else return 8; 
			} else
			if ( c > ( ( b >> 2 ) - ( b >> 4 ) + ( b >> 6 ) ) ) {
			if ( c >= ( ( b >> 1 ) + ( b >> 3 ) + ( b >> 5 ) + ( b >> 6 ) ) ) return 10;
			else return 11;
			} 
			else return 12; 
			}
			}
      }
	}
