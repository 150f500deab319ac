/*
 * Builds the endpoint URLs by joining a base URL, the v1/ segment and a resource path.
 */
package com.brareRel.HashtagAuto.Volley;

public class APICalls {
    private final String baseURL;
    private final String version;

    public APICalls() {
        // The base comes from the hashtag.api.url system property, else a built-in default. It
        // must end with a slash, because nothing is inserted before version.
        baseURL = System.getProperty("hashtag.api.url", "http://api-host.example/hosted/service.example/api/");
        version = "v1/";
    }

    public String URLGetCategories() {
        return baseURL + version + "categories";
    }

    public String URLgetSubCategories(long id) {
        // For id 5 this gives the base followed by v1/subcat/5.
        return baseURL + version + "subcat/" + id;
    }
    public String URLgetPopular() {
        return baseURL + version + "popular";
    }
    public String URLgetTrending() {
        return baseURL + version + "trending";
    }
}
