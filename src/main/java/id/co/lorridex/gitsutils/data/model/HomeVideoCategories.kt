/*
 * Names the list type so Gson can read a top-level JSON array of categories.
 */
package id.co.lorridex.gitsutils.data.model

class HomeVideoCategories : ArrayList<HomeVideoCategoriesItem>()
