package net.veldazo.mindset.client.renderer;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.veldazo.mindset.Mindset;
import net.minecraft.resources.Identifier;

/**
 * Holds the mod's render pipelines, filled in once register() runs.
 */
public class ModRenderPipelines {
    /**
     * Null until register() has run.
     */
    public static RenderPipeline GLOOM_VIGNETTE;


    public static void register() {
        Mindset.getLogger().info("Registering shaders for: mindset");

        var pipelineId = Identifier.fromNamespaceAndPath("mindset", "gloom_vignette");

        // The pipeline is built from the mod's vignette vertex and fragment shaders; the engine
        // finds them under shaders/ with their .vsh and .fsh endings.
        GLOOM_VIGNETTE = RenderPipeline.builder()
                .withLocation(pipelineId)
                .withFragmentShader(Identifier.fromNamespaceAndPath("mindset", "core/gloom_vignette"))
                .withVertexShader(Identifier.fromNamespaceAndPath("mindset", "core/gloom_vignette"))
                .build();
    }
}
