package com.beldarex.Image_Converter_Pro;

/**
 * A code reference held by Task.
 */
class Code
{
}
