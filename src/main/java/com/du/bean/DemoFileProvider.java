package com.du.bean;

import android.support.v4.content.FileProvider;

/**
 * 存放的位置
 */
public class DemoFileProvider extends FileProvider {
}
