package com.beldarex.Image_Converter_Pro;

//----------------------------------Ratio Class--------------------------------

public class Ratio							// Class / Handler for aspect ratios
{
private int master_width;
private int master_height;

private double x_multiplier;
private double y_multiplier;

public int width;
public int height;

public int off_x;
public int off_y;

// used for starting the ratio

public void Ratio(int x,int y)
{
master_width=x; master_height=y;
width=master_width; height=master_height;

x_multiplier=(double)master_width/master_height;
y_multiplier=(double)master_height/master_width;
}

// used for starting a ratio of a smaller size and expanding it as needed

public void Create(int x,int y)
{
master_width=x; master_height=y;
width=master_width; height=master_height;

x_multiplier=(double)master_width/master_height;
y_multiplier=(double)master_height/master_width;
}

// calc the widths and heights of the ratio

public boolean Get(int max_x,int max_y,int border)
{
// calc the proper ratio

double calc_x=x_multiplier*max_y;
width=(int)calc_x;

double calc_y=y_multiplier*max_x;
height=(int)calc_y;

// Clamp each axis to the box, then to the master size so the image is never enlarged. Example:
// master 400x200 in a 300x300 box gives 600 and 150, then width 300, height 150.
if(calc_x>max_x){calc_x=max_x;}
if(calc_y>max_y){calc_y=max_y;}

// adjust the width / height

if(calc_x>master_width){calc_x=master_width;}
if(calc_y>master_height){calc_y=master_height;}
width=(int)calc_x;
height=(int)calc_y;

// Offsets center the result in the box; the shift halves and floors the spare pixels, so the
// example gives off_x 0 and off_y 75.
off_x=(max_x-width)>>1;
off_y=(max_y-height)>>1;

return true;
}

public int Get_Width(int max_height)
{return (int)(0.5f+((float)master_width/master_height)*max_height);}

public int Get_Height(int max_width)
{return (int)(0.5f+((float)master_height/master_width)*max_width);}

// class functions
public static final int Calc_Size(int img_size,int bar_size,int data_size)
{
// Scales bar_size by img_size/data_size and rounds half up: 200, 50, 400 gives 25.
return (int)(0.5f+((float)img_size/data_size)*bar_size);
}

}
//---------------------------------Ratio Class---------------------------------
