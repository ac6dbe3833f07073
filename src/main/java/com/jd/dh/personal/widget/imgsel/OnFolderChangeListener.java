/*
 * Callback interface that hands its implementer a position together with a Folder.
 */
package com.jd.dh.personal.widget.imgsel;

import com.jd.dh.personal.bean.Folder;

public interface OnFolderChangeListener {
  void onChange(int position, Folder folder);
}
