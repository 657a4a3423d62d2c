/*
 * Empty marker interface that lets different activity models share one list.
 */
package id.co.lorridex.gitsutils.data.model

interface ActivityType
