/*
 * Carries one audio fragment of an upload or download exchange: a return flag, a size, a voice id,
 * a fragment marker byte and the raw bytes. Each field is plain mutable state behind a getter and
 * setter, and neither the constructor nor the setters check any value.
 */
package com.evtatra.voicechat.model;

/**
 * 
 * 上传下载的音频分片的数据包
 *
 */
public class VoiceFragmentBean {

    private boolean rtnFlag;
    /**
     * Never compared with dataByte.length; it holds whatever value the caller passes in.
     */
    private int size;
    private long voiceID;
    private byte fragmentFlag;
    /**
     * Java assigns the reference, so the constructor and setDataByte keep the caller's own array,
     * and later writes to that array show up here.
     */
    private byte[] dataByte;

    public VoiceFragmentBean(boolean rtnFlag, int size, long voiceID, byte fragmentFlag, byte[] dataByte) {
        super();
        this.rtnFlag = rtnFlag;
        this.size = size;
        this.voiceID = voiceID;
        this.fragmentFlag = fragmentFlag;
        this.dataByte = dataByte;
    }

    /**
     * 返回数据
     * @return
     */
    public byte[] getDataByte() {
        return dataByte;
    }
    
    /**
     * 返回分段标识
     * @return
     */
    public byte getFragmentFlag() {
        return fragmentFlag;
    }
    
    /**
     * 返回分段大小
     * @return
     */
    public int getSize() {
        return size;
    }
    
    /**
     * 返回音频ID
     * @return
     */
    public long getVoiceID() {
        return voiceID;
    }
    
    /**
     * 返回标识
     * @return
     */
    public boolean isRtnFlag() {
        return rtnFlag;
    }
    
    public void setDataByte(byte[] dataByte) {
        this.dataByte = dataByte;
    }
    
    public void setFragmentFlag(byte fragmentFlag) {
        this.fragmentFlag = fragmentFlag;
    }
    
    public void setRtnFlag(boolean rtnFlag) {
        this.rtnFlag = rtnFlag;
    }
    
    public void setSize(int size) {
        this.size = size;
    }
    
    public void setVoiceID(long voiceID) {
        this.voiceID = voiceID;
    }

    @Override
    public String toString() {
        // dataByte is printed with the array's default toString, which gives a type and hash code
        // rather than the byte contents.
        return "VoiceFragmentBean [rtnFlag=" + rtnFlag + ", size=" + size + ", voiceID=" + voiceID + ", fragmentFlag="
                + fragmentFlag + ", dataByte=" + dataByte + "]";
    }

}
