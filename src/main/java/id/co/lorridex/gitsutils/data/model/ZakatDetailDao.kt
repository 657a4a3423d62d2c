package id.co.lorridex.gitsutils.data.model

class ZakatDetailDao
