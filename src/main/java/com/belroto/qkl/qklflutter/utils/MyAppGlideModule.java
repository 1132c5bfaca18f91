package com.belroto.qkl.qklflutter.utils;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/** Glide 的注解处理器由此生成 GlideApp */
@GlideModule
public final class MyAppGlideModule extends AppGlideModule {
}
