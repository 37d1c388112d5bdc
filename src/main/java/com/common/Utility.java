package com.common;

import com.pelvofen.ResourceInfo;
import com.tech.radhaswami.R;

import java.util.ArrayList;
import java.util.List;

public class Utility {

    /**
     * The built-in pictures of one kind, "background", "foreground" or "fog", in index order: the
     * wallpaper settings store a picture as its position in this list. Any other kind is empty.
     */
    public static List<ResourceInfo> getResources(String kind) {
        List<ResourceInfo> resources = new ArrayList<ResourceInfo>();
        switch (kind) {
            case "background":
                resources.add(new ResourceInfo(R.drawable.background_01, "Background 1"));
                resources.add(new ResourceInfo(R.drawable.background_02, "Background 2"));
                break;
            case "foreground":
                resources.add(new ResourceInfo(R.drawable.foreground_01, "Foreground 1"));
                resources.add(new ResourceInfo(R.drawable.foreground_02, "Foreground 2"));
                break;
            case "fog":
                resources.add(new ResourceInfo(R.drawable.fog_01, "Fog 1"));
                resources.add(new ResourceInfo(R.drawable.fog_02, "Fog 2"));
                break;
        }
        return resources;
    }
}
