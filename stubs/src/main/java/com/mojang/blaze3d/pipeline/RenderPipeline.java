// Stand-in for Mojang's RenderPipeline: names the vertex and fragment shaders a draw uses.
package com.mojang.blaze3d.pipeline;

import net.minecraft.resources.Identifier;

public final class RenderPipeline {
    private final Identifier vertexShader;
    private final Identifier fragmentShader;

    private RenderPipeline(Identifier vertexShader, Identifier fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Identifier getVertexShader() {
        return vertexShader;
    }

    public Identifier getFragmentShader() {
        return fragmentShader;
    }

    @Override
    public String toString() {
        return "RenderPipeline[" + vertexShader + ", " + fragmentShader + "]";
    }

    public static final class Builder {
        private Identifier location;
        private Identifier vertexShader;
        private Identifier fragmentShader;

        public Builder withLocation(Identifier location) {
            this.location = location;
            return this;
        }

        public Builder withVertexShader(Identifier shader) {
            this.vertexShader = shader;
            return this;
        }

        public Builder withFragmentShader(Identifier shader) {
            this.fragmentShader = shader;
            return this;
        }

        /**
         * The location and both shaders are required.
         */
        public RenderPipeline build() {
            if (location == null || vertexShader == null || fragmentShader == null) throw new IllegalStateException("A pipeline needs a location, a vertex and a fragment shader");
            // The location is checked but not kept, so this stub's pipeline cannot give it back,
            // unlike Minecraft's RenderPipeline, which stores its location.
            return new RenderPipeline(vertexShader, fragmentShader);
        }
    }
}
