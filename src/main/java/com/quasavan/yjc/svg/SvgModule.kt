/*
 * Teaches Glide to load SVG. SvgDecoder parses an InputStream into an AndroidSVG SVG, and
 * SvgDrawableTranscoder renders that SVG into a Picture wrapped in a PictureDrawable.
 * registerComponents wires both into the registry, so a load that asks for a PictureDrawable from
 * a stream goes stream → SvgDecoder → SvgDrawableTranscoder.
 */
package com.quasavan.yjc.svg

import android.content.Context
import android.graphics.Picture
import android.graphics.drawable.PictureDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.bumptech.glide.module.GlideModule
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGParseException
import java.io.IOException
import java.io.InputStream

/**
 * Lets Glide turn an SVG stream into a PictureDrawable. Glide loads it from the manifest's
 * meta-data (value "GlideModule").
 */
class SvgModule : GlideModule {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // Both must be registered; without either, Glide has no path from InputStream to
        // PictureDrawable.
        registry.register(SVG::class.java, PictureDrawable::class.java, SvgDrawableTranscoder())
            .append(InputStream::class.java, SVG::class.java, SvgDecoder())
    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {}
}

class SvgDecoder : ResourceDecoder<InputStream, SVG> {
    /**
     * Claims every stream without peeking at it, so a non-SVG stream fails later, in decode.
     */
    override fun handles(source: InputStream, options: Options) = true

    override fun decode(source: InputStream, width: Int, height: Int, options: Options): Resource<SVG>? {
        try {
            return SimpleResource(SVG.getFromInputStream(source))
        } catch (e: SVGParseException) {
            // Parse errors are rethrown as IOException with the parse error kept as the cause.
            throw IOException("Cannot load SVG from stream", e)
        }
    }
}

class SvgDrawableTranscoder : ResourceTranscoder<SVG, PictureDrawable> {
    override fun transcode(toTranscode: Resource<SVG>, options: Options): Resource<PictureDrawable>? {
        // The Picture is recorded at the SVG's own size; the width and height given to decode are
        // not applied.
        val picture: Picture = toTranscode.get().renderToPicture()
        return SimpleResource(PictureDrawable(picture))
    }
}
