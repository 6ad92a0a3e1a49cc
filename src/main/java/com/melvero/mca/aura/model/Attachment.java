package com.melvero.mca.aura.model;

/**
 * An attachment of an activity; built by the AttachmentDeserializer from its content type.
 */
public class Attachment {

    private final String contentType;
    private final AttachmentContent content;
    private final String name;

    public Attachment(String contentType, AttachmentContent content, String name) {
        this.contentType = contentType;
        this.content = content;
        this.name = name;
    }

    public String getContentType() {
        return contentType;
    }

    public AttachmentContent getContent() {
        return content;
    }

    public String getName() {
        return name;
    }
}
