/*
 * Builds a message request body from a message, copying the sender, text, media arrays and
 * from-patient flag, and putting the media GUID into id.
 */
package com.talsadex.patient.Model;

public class PostMessageRequest {
    private IHHAPI_Patient patientSender;
    private String text;
    private boolean media;
    private String[] images;
    private String[] audio;
    private String[] video;
    private String[] pdf;
    private boolean fromPatient;
    private String id;

    public PostMessageRequest(IHHAPI_Message message){
        this.patientSender = message.getPatientSender();
        this.text = message.getText();
        this.media = false;
        this.images = message.getImages();
        this.audio = message.getAudio();
        this.video = message.getVideo();
        this.pdf = message.getPdf();
        this.fromPatient = message.isFromPatient();
        // media becomes true when any of the four media arrays is non-null, even an empty one;
        // otherwise it keeps the false set above.
        if(message.getImages() != null || message.getAudio() != null || message.getVideo() != null || message.getPdf() != null){
            this.media = true;
        }
        this.id = message.getMediaGUID();
    }

    private class Sender {
        String id;
    }

}
