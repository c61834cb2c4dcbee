/*
 * Rewrites the text that the client text renderer draws or measures, by passing it through the
 * modifier returned from modifyTextRenderingEvent's invoker. It covers two drawInternal overloads
 * and three getWidth overloads. Each hook asks the invoker for a modifier on every call and always
 * passes true as the second argument.
 */
package org.eu.net.pool.common_curses.mixin.client;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_327;
import net.minecraft.class_4597;
import net.minecraft.class_5348;
import net.minecraft.class_5481;

import org.eu.net.pool.common_curses.client.CommonCursesClientKt;
import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Loaded only in the client environment.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_327.class)
public class TextRendererMixin {
    @SuppressWarnings("unused")
    @WrapMethod(method = "drawInternal(Ljava/lang/String;FFIZLorg/joml/Matrix4f;Lnet/minecraft/client/render/VertexConsumerProvider;Lnet/minecraft/client/font/TextRenderer$TextLayerType;IIZ)I")
    int modifyText(String text, float x, float y, int color, boolean shadow, Matrix4f matrix, class_4597 vertexConsumers, class_327.class_6415 layerType, int backgroundColor, int light, boolean mirror,
                   Operation<Integer> original){
        // The modifier's result replaces the caller's string before the wrapped draw runs, and
        // every other argument is forwarded unchanged.
        text = CommonCursesClientKt.modifyTextRenderingEvent.invoker().invoke().modify(text, true);
        // Runs the wrapped drawInternal and returns its int result as is.
        return original.call(text, x, y, color, shadow, matrix, vertexConsumers, layerType, backgroundColor, light, mirror);
    }

    @SuppressWarnings("unused")
    @WrapMethod(method = "drawInternal(Lnet/minecraft/text/OrderedText;FFIZLorg/joml/Matrix4f;Lnet/minecraft/client/render/VertexConsumerProvider;Lnet/minecraft/client/font/TextRenderer$TextLayerType;II)I")
    int modifyText(class_5481 text, float x, float y, int color, boolean shadow, Matrix4f matrix, class_4597 vertexConsumerProvider, class_327.class_6415 layerType, int backgroundColor, int light,
            Operation<Integer> original){
        // Handles the ordered-text overload the same way, so this draw path is rewritten too.
        text = CommonCursesClientKt.modifyTextRenderingEvent.invoker().invoke().modify(text, true);
        return original.call(text, x,y,color,shadow,matrix, vertexConsumerProvider, layerType, backgroundColor, light);
    }


    /**
     * At HEAD with argsOnly, the returned value replaces the text parameter before getWidth reads
     * it, so widths are measured on rewritten text, as the draw hooks render.
     */
    @ModifyVariable(method = "getWidth(Ljava/lang/String;)I", argsOnly = true, at = @At("HEAD"))
    String fixGetWidth(String text){
        return CommonCursesClientKt.modifyTextRenderingEvent.invoker().invoke().modify(text, true);
    }

    /**
     * Does the same for the ordered-text width overload.
     */
    @ModifyVariable(method = "getWidth(Lnet/minecraft/text/OrderedText;)I", argsOnly = true, at = @At("HEAD"))
    class_5481 fixGetWidth(class_5481 text){
        return CommonCursesClientKt.modifyTextRenderingEvent.invoker().invoke().modify(text, true);
    }

    /**
     * Does the same for the string-visitable width overload.
     */
    @ModifyVariable(method = "getWidth(Lnet/minecraft/text/StringVisitable;)I", argsOnly = true, at = @At("HEAD"))
    class_5348 fixGetWidth(class_5348 text){
        return CommonCursesClientKt.modifyTextRenderingEvent.invoker().invoke().modify(text, true);
    }
}
