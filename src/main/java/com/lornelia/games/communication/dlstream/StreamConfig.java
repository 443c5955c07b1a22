/*
 * Holds the settings for one stream session, built through the nested Builder because the
 * constructor is private. The fields start with defaults (60 fps, 1280x720, bitrate limit 10000,
 * audio type 0) and are read through getters. Only bitrateLimit also has a setter on the built
 * object.
 */
package com.lornelia.games.communication.dlstream;

public class StreamConfig {
    private boolean enableHdr = false; // HDR flag

    private int frameRate = 60; // Target frame rate

    /**
     * Stays 0 unless setRemoteFps sets it.
     */
    private int remoteFps;

    private boolean reliableTransport = true; // Reliable transport flag

    private int maxPacketSize = 1024; // Maximum packet size

    private int controlPort; // Control port number

    private boolean sendKeepAlive = false;

    private int bitrateLimit = 10000;
    /**
     * These defaults equal what setAudioConfigType(0) sets, so a config that never calls it
     * matches type 0.
     */
    private int audioChannels = 3;  // Number of audio channels
    private int audioChannelMask = 2; // Audio channel mapping mask
    private int audioConfigType = 0; // Audio configuration type

    private int videoWidth = 1280; // Video width
    private int videoHeight = 720; // Video height

    private int videoBitrate;
    private int audioBufferSize = 0;

    private boolean enableEncryption = false; // Encryption flag

    private boolean enableTestNetwork = false;

    private int videoHeightValue = 0;

    /**
     * Each config gets its own default logger unless setLogger replaces it.
     */
    private com.lornelia.games.communication.dlstream.log.StreamLogger logger = new com.lornelia.games.communication.dlstream.log.StreamLogger("Stream");

    // Getters and setters
    public com.lornelia.games.communication.dlstream.log.StreamLogger getLogger() {
        return logger;
    }

    public int getControlPort() {
        return controlPort;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public boolean isEncryptionEnabled() {
        return enableEncryption;
    }



    public boolean isReliableTransport() {
        return reliableTransport;
    }

    public int getMaxPacketSize() {
        return maxPacketSize;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getAudioChannels() {
        return audioChannels;
    }

    public int getAudioChannelMask() {
        return audioChannelMask;
    }

    public int getAudioConfigType() {
        return audioConfigType;
    }

    public int getBitrateLimit() {
        return bitrateLimit;
    }

    public void setBitrateLimit(int bitrateLimit) {
        this.bitrateLimit = bitrateLimit;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }

    public int getAudioBufferSize() {
        return audioBufferSize;
    }

    public boolean isEnableHdr() {
        return enableHdr;
    }

    public int getRemoteFps() {
        return remoteFps;
    }

    public boolean isSendKeepAlive() {
        return sendKeepAlive;
    }

    // Private constructor
    private StreamConfig() {}



    /**
     * Returns enableTestNetwork, the flag set by setEnableTestNetwork; sendKeepAlive is read
     * through isSendKeepAlive.
     */
    public boolean isKeepAlive() {
        return enableTestNetwork;
    }

    public int getVideoHeightValue() {
        return videoHeightValue;
    }

    // Builder class
    public static class Builder {
        /**
         * Created in the Builder constructor and returned as it is by build, so one Builder always
         * yields the same object.
         */
        private StreamConfig config;

        public Builder() {
            config = new StreamConfig();
        }

        public Builder setEnableTestNetwork(boolean enableKeepAlive) {
            config.enableTestNetwork = enableKeepAlive;
            return this;
        }

        public Builder setVideoHeightValue(int videoHeightValue) {
            config.videoHeightValue = videoHeightValue;
            return this;
        }

        public Builder setReliableTransport(boolean reliableTransport) {
            config.reliableTransport = reliableTransport;
            return this;
        }

        public Builder setEnableEncryption(boolean enableEncryption) {
            config.enableEncryption = enableEncryption;
            return this;
        }

        public Builder setFrameRate(int frameRate) {
            config.frameRate = frameRate;
            return this;
        }

        public Builder setRemoteFps(int remoteFps) {
            config.remoteFps = remoteFps;
            return this;
        }

        public Builder setEnableHdr(boolean enableHdr) {
            config.enableHdr = enableHdr;
            return this;
        }

        public Builder setBitrateLimit(int bitrateLimit) {
            config.bitrateLimit = bitrateLimit;
            return this;
        }

        public Builder setSendKeepAlive(boolean sendKeepAlive) {
            config.sendKeepAlive = sendKeepAlive;
            return this;
        }

        public Builder setControlPort(int controlPort) {
            config.controlPort = controlPort;
            return this;
        }

        public Builder setMaxPacketSize(int maxPacketSize) {
            config.maxPacketSize = maxPacketSize;
            return this;
        }

        public Builder setLogger(com.lornelia.games.communication.dlstream.log.StreamLogger logger) {
            config.logger = logger;
            return this;
        }

        // Set video size
        public Builder setVideoSize(int width, int height) {
            config.videoWidth = width;
            config.videoHeight = height;
            return this;
        }

        // Set audio configuration type
        public Builder setAudioConfigType(int configType) {
            // Channel count and mask are set together from the type: 0 gives 3 and 2, and 1 gives
            // 252 and 6.
            switch (configType) {
                case 0:
                    config.audioChannels = 3;
                    config.audioChannelMask = 2;
                    break;
                case 1:
                    config.audioChannels = 252;
                    config.audioChannelMask = 6;
                    break;
                // Throws before audioConfigType is assigned, so an invalid type leaves all three
                // audio fields as they were.
                default:
                    throw new IllegalArgumentException("Invalid audio configuration");
            }
            config.audioConfigType = configType;
            return this;
        }

        /**
         * Stores both values in one call; neither is checked, so zero or negative values pass
         * through.
         */
        public Builder setBufferSizes(int audioBufferSize, int videoBitrate) {
            config.audioBufferSize = audioBufferSize;
            config.videoBitrate = videoBitrate;
            return this;
        }

        // Build StreamConfig object
        public StreamConfig build() {
            // No validation and no copy: the builder keeps its reference, so builder calls made
            // after build still change the returned config.
            return config;
        }
    }
}
