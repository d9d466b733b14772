/*
 * Carries a ParamsBus and the builder's file list into the HttpRequest that RequestCall later
 * sends.
 */
package com.tordaro.sdk.net.http;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>NAME: 文件上传类，保留上传文件的信息.<p/>
 *
 */
public class PostFormRequest extends HttpRequest {

    private List<PostFormBuilder.FileInput> files = new ArrayList<PostFormBuilder.FileInput>();

    public PostFormRequest(ParamsBus paramsBus, List<PostFormBuilder.FileInput> files) {
        super(paramsBus);
        this.files = files;
    }
}
