advancement grant @a only game:root
advancement grant Alex only game:first step
advancement revoke Steve only game:root
