/*
 * Catalog of the certificates the tool manages: each constant pairs a .pem resource file, loaded
 * from the classpath next to the import class, with the alias under which it is stored in the
 * keystore. The static arrays sort the constants into roots, intermediates and entries to revoke,
 * and the import code walks these arrays rather than values().
 */
package com.emc.brs.maven.mdev.common.internal;

public enum Certificate {
    Dell_Technologies_Root_Certificate_Authority_2018_1c335de8("Dell_Technologies_Root_Certificate_Authority_2018_1c335de8.pem","Dell Technologies Root Certificate Authority 2018"),
    Dell_Technologies_Issuing_CA_101_235534f9("Dell_Technologies_Issuing_CA_101_235534f9.pem","Dell Technologies Issuing CA 101"),
    Dell_Technologies_Issuing_CA_102_13a765f2("Dell_Technologies_Issuing_CA_102_13a765f2.pem","Dell Technologies Issuing CA 102"),
    Dell_Technologies_Issuing_CA_301_a4606fba("Dell_Technologies_Issuing_CA_301_a4606fba.pem","Dell Technologies Issuing CA 301"),
    Dell_Technologies_Issuing_CA_302_e3bd2549("Dell_Technologies_Issuing_CA_302_e3bd2549.pem","Dell Technologies Issuing CA 302"),
    Dell_SSL_Decryption_Authority_9832a52e("Dell_SSL_Decryption_Authority_9832a52e.pem","DELL SSL Decryption Authority"),
    EMC_ROOT_CA_ad12d54b("EMC_ROOT_CA_ad12d54b.pem","EMC ROOT CA"),
    EMC_SSL_CA_b60fcefc("EMC_SSL_CA_b60fcefc.pem","EMC SSL CA"),
    EMC_SSL_Decryption_CA_v2("EMC_SSL_Decryption_CA_v2.pem","EMC SSL Decryption CA v2"),
    GODADDY_ROOT_CA("gd_bundle-g2.pem","gd_bundle-g2"),
    ;

    /**
     * Every constant appears in exactly one of root (three entries) or intermediate (seven
     * entries); execute imports root before intermediate.
     */
    protected static Certificate[] root = new Certificate[]{Dell_Technologies_Root_Certificate_Authority_2018_1c335de8, EMC_ROOT_CA_ad12d54b, GODADDY_ROOT_CA};
    protected static Certificate[] intermediate = new Certificate[]{Dell_Technologies_Issuing_CA_101_235534f9, Dell_Technologies_Issuing_CA_102_13a765f2, Dell_Technologies_Issuing_CA_301_a4606fba, Dell_Technologies_Issuing_CA_302_e3bd2549,
            EMC_SSL_CA_b60fcefc,
            EMC_SSL_Decryption_CA_v2,Dell_SSL_Decryption_Authority_9832a52e};
    // Some certificates we may be asked to add to a keystore that we want to remove from that keystore
    protected static Certificate[] revoke = new Certificate[]{};
    public final String file;
    /**
     * Looked up in lower case as a substring of the keytool -list output to decide whether the
     * entry already exists in the keystore.
     */
    public final String alias;

    Certificate(String file,String alias){
        this.file = file;
        this.alias = alias;
    }

}
