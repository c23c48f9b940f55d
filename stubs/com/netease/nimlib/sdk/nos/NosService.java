// Stand-in for NetEase IM (NIM) SDK's NosService: file download and upload, implemented by the
// app's com.netease.nimlib.b.e.e.
package com.netease.nimlib.sdk.nos;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.nos.model.NosThumbParam;

import java.io.File;

public interface NosService {

    AbortableFuture<Void> download(String url, NosThumbParam thumbParam, String path);

    AbortableFuture<String> upload(File file, String mimeType);
}
